package com.zendavio.basebookingapp.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;

/**
 * Every fragment shown in the MainActivity must extend this class.
 */
public abstract class AbstractMainFragment extends AbstractWebserviceFragment {

    private Toolbar toolbar;

    @Override
    public abstract String getName();

    /**
     * Get the MainActivity containing this fragment.
     *
     * @return this fragment's MainActivity
     */
    @Override
    public MainActivity getParent() {
        // Throws ClassCastException if the hosting activity is not a MainActivity.
        return (MainActivity) super.getParent();
    }

    public void openDrawer() {
        getParent().openDrawer();
    }

    /**
     * Defines the toolbar which is used in this fragment.
     *
     * @param toolbar the toolbar whose navigation icon should be set to the drawer menu and on click open the drawer menu
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;

        // Set hamburger menu drawer icon and listener for showing the drawer
        Drawable hamburgerMenuIcon = getResources().getDrawable(R.drawable.ic_action_menu);
        // The icon is tinted with the action bar text colour so it matches the title.
        int color = getResources().getColor(R.color.actionbar_text);
        // getDrawable can return null; the null icon is still passed on, which leaves the toolbar
        // without a navigation icon.
        if (hamburgerMenuIcon != null) {
            hamburgerMenuIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        toolbar.setNavigationIcon(hamburgerMenuIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    /**
     * Silently ignored until setToolbar has been called.
     */
    public void setTitle(CharSequence title) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(resId);
        }
    }
}
