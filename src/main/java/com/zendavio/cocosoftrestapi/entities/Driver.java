/*
 * Represents a driver by a string id and name parts, and builds a display name from those parts
 * when none was supplied. getName and toString both delegate to getDisplayName, which fills the
 * displayName field on first use, so later calls return the same string. Equality and hashing use
 * the id only.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: Entity for a driver with name.
 */
public class Driver implements Serializable {

    private static final long serialVersionUID = 4214043532898034436L;

    private String id;
    private String displayName;
    private String firstName;
    private String lastName;
    private String nameAffix;
    private String title;
    private Date birthday;

    public Driver() {
    }

    public Driver(String id, String displayName, String firstName, String lastName, String nameAffix, String title,
                  Date birthday) {
        this.id = id;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nameAffix = nameAffix;
        this.title = title;
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return getDisplayName();
    }

    /**
     * Builds firstName, then nameAffix with a leading space when non-empty, then a space and
     * lastName, and finally prefixes title and a space when non-empty. For example, title T, first
     * F, affix X and last L give "T F X L", and without title or affix the result is "F L". A
     * displayName that is already set is returned unchanged.
     */
    public String getDisplayName() {
        if (displayName == null) {
            displayName = firstName + (nameAffix == null || nameAffix.isEmpty() ? "" : (" " + nameAffix)) + " "
                    + lastName;
            if (title != null && !title.isEmpty()) {
                displayName = title + " " + displayName;
            }
        }

        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getBirthday() {
        return birthday;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Driver other = (Driver) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
