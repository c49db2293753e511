/*
 * Each optional value pairs a has-check with a getter that returns the field unchanged, null
 * included. A getter called without its check may therefore give null or an empty string.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Contact data of the provider, part of the ProviderConfiguration. Each has-check is
 * false for a null or empty value.
 */
public class ContactInformation implements Serializable {

    private static final long serialVersionUID = -8262105470766310520L;

    /**
     * Address implements Serializable because serializing this object writes the address too;
     * otherwise NotSerializableException would be thrown.
     */
    private Address address;
    private String phoneName;
    private String phoneNumber;
    private String businessHours;
    private String emailAddress;
    private String website;

    public boolean hasAddress() {
        // Only a null check: an Address whose street, zip code and city are all missing still
        // counts as present.
        return address != null;
    }

    public Address getAddress() {
        return address;
    }

    public boolean hasPhoneName() {
        // Values are not trimmed, so a phone name of a single space passes this check.
        return phoneName != null && !phoneName.isEmpty();
    }

    public String getPhoneName() {
        return phoneName;
    }

    public boolean hasPhoneNumber() {
        return phoneNumber != null && !phoneNumber.isEmpty();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean hasBusinessHours() {
        return businessHours != null && !businessHours.isEmpty();
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public boolean hasEmailAddress() {
        return emailAddress != null && !emailAddress.isEmpty();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean hasWebsite() {
        return website != null && !website.isEmpty();
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Postal address of the provider.
     */
    public static class Address implements Serializable {

        private static final long serialVersionUID = 4725164470236787310L;

        /**
         * Any of the three parts may be null, and Address has no has-checks of its own.
         */
        private String street;
        private String zipCode;
        private String city;

        public String getStreet() {
            return street;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getCity() {
            return city;
        }
    }
}
