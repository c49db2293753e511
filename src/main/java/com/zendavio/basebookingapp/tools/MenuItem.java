/*
 * Describes one menu entry, built either from a title plus one of the id constants below or from
 * an AdditionalContent. An entry built from content has id -1 and reads its title from that
 * content on each getTitle call.
 */
package com.zendavio.basebookingapp.tools;

import com.zendavio.basebookingapp.configurations.AdditionalContent;

public class MenuItem {
    public static final int NEW_RESERVATION_ID          = 100;
    public static int MY_RESERVATIONS_ID          = 200;
    public static int CONTACT_ID                  = 300;
    public static  int PRIVACY_ID                  = 350;
    public static  int LICENSES_ID                 = 400;
    public static  int LOGOUT_ID                   = 500;


    private String          title;
    private int             id;
    private AdditionalContent contents;


    public MenuItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public MenuItem(AdditionalContent contents) {
        // -1 lies outside the id constants declared above, so it marks entries built from content.
        this.id = -1;
        this.contents = contents;
    }

    public String getTitle() {
        return contents != null ? contents.getTitle() : title;
    }

    public int getId() {
        return id;
    }

    public AdditionalContent getContents() {
        return contents;
    }
}
