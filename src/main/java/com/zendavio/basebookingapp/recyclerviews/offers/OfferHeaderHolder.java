/*
 * Holds the header row of the offer list, looking up its title view once in the constructor from
 * the shared header layout.
 */
package com.zendavio.basebookingapp.recyclerviews.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;

public class OfferHeaderHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public OfferHeaderHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.offer_header_title);
    }

    public void bindTitle(String title) {
    }
}
