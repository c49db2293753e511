/*
 * Serializable booking type with an id, a name and a default flag. The empty constructor leaves
 * them at 0, null and false.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Entity of a booking type; its id is sent as the reservation type of a request.
 */
public class BookingType implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5052278232300979853L;

    private int id;
    private String name;
    private boolean isDefault;

    public BookingType() {
    }

    public BookingType(int id, String name, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
