/*
 * Server replies fill every field. The two-argument constructor builds entries in code, and their
 * state, type, drivers and main driver stay null.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.CustomerState;
import com.zendavio.cocosoftrestapi.enums.CustomerType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: Entity of a customer (private or business account) the user may book for; identity
 * depends only on id.
 */
public class Customer implements Serializable {

    private static final long serialVersionUID = -3319641573473036215L;

    private int id;
    private String name;
    private CustomerState state;
    private CustomerType type;
    private ArrayList<Driver> drivers;
    private String mainDriverId;

    public Customer() {
    }

    /**
     * A customer entry made by the app, such as the "all customers" entry with id -1.
     */
    public Customer(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CustomerState getState() {
        return state;
    }

    public CustomerType getType() {
        return type;
    }

    /**
     * May be null when the server did not send the drivers with the customer.
     */
    public ArrayList<Driver> getDrivers() {
        return drivers;
    }

    public String getMainDriverId() {
        return mainDriverId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Customer with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        Customer that = (Customer) o;

        // Name, state and drivers are ignored. A Customer(-1, "all") equals any other Customer
        // with id -1, and a HashSet keeps only one of two id-5 customers with different names.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals, so equal customers always share a hash.
        return id;
    }
}
