/*
 * Holds two integer counts, NotEv and Ev, exposed only through getters.
 */
package com.zendavio.cocosoftrestapi.entities.c2_29;

public class TotalItemCount {

    private int notEv;

    private int ev;

    public int getNotEv() {
        return notEv;
    }

    public int getEv() {
        return ev;
    }

}
