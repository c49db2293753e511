/*
 * Serializable holder of a kind's numeric id, which stays 0 when the reply carries none.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Entity of a kind of items (the level above the categories).
 */
public class Kind implements Serializable {

    private static final long serialVersionUID = -1184392957071493541L;

    private int id;

    public int getId() {
        return id;
    }
}
