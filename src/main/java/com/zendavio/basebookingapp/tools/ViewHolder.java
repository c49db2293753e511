/*
 * Looks up child views through a SparseArray kept as the row's tag, and creates that array on the
 * first call for a row.
 */
package com.zendavio.basebookingapp.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of a recycled list row in the row's tag, so findViewById runs once per
 * row and id.
 */
public class ViewHolder {

    /**
     * The row's tag holds the cache, so rows passed here must not use their tag otherwise.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // findViewById also matches the row itself, as with android.R.id.text1 rows.
            childView = view.findViewById(id);
            // A null result is stored too, but it reads back as null, so a missing id is searched
            // for again on every call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
