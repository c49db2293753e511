/*
 * Holds the booking types, kinds and categories as three lists and picks the default booking type
 * from them. The lists have no setters, so this class only reads what was placed in them
 * elsewhere.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description: Necessary data, defining booking types, categories and kinds for bookings.
 */
public class BookingData implements Serializable {

    private static final long serialVersionUID = 985681141284868941L;

    private ArrayList<BookingType> bookingTypes;
    private ArrayList<Kind> kinds;
    private ArrayList<Category> categories;

    public ArrayList<BookingType> getBookingTypes() {
        return bookingTypes;
    }

    public ArrayList<Kind> getKinds() {
        return kinds;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("BookingData [bookingTypes=").append(bookingTypes).append(", kinds=").append(kinds)
                .append(", categories=").append(categories).append("]");
        return sb.toString();
    }

    /**
     * Returns the first entry whose isDefault is true, and bookingTypes must be non-null because
     * the loop iterates it directly. With no flagged entry, for example an empty list, a new
     * BookingType with id 1 is built on every call instead of one taken from the list.
     */
    public BookingType getDefaultBookingType() {
        for (BookingType bookingType : bookingTypes) {
            if (bookingType.isDefault()) {
                return bookingType;
            }
        }

        return new BookingType(1, "Default", true);
    }
}
