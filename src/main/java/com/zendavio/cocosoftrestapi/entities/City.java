/*
 * Serializable pair of a city's numeric id and its display name, filled from the reply and only
 * read afterwards.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Entity of a city the provider's locations belong to.
 */
public class City implements Serializable {

    private static final long serialVersionUID = 7420907187245032640L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
