/*
 * Holds the header row that separates non-matching map elements, looking up its title view once
 * and setting its text whenever the adapter binds it.
 */
package com.zendavio.basebookingapp.recyclerviews.map_elements;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;

public class MapElementHeaderHolder extends RecyclerView.ViewHolder {

    private TextView titleView;


    public MapElementHeaderHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.offer_header_title);
    }

    public void bindTitle(String title) {
        titleView.setText(title);
    }

}
