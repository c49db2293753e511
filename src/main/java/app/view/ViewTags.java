/*
 * Reads a view's tag stored under the key s_2.d_2.s and returns it only when it is a String.
 */
package app.view;

import T4.n_2;

import W5.l_2;
import W5.m_2;

import android.view.View;

import com.facebook.react.s_2;

public final class ViewTags {

    @l_2
    public static final ViewTags INSTANCE = new ViewTags();

    private ViewTags() {
    }

    @n_2
    @m_2
    public static final String getViewTag(@m_2 View view) {
        // A null view gives null, and so does a tag that is missing or not a String.
        Object tag = view == null ? null : view.getTag(s_2.d_2.s);
        return tag instanceof String ? (String) tag : null;
    }
}
