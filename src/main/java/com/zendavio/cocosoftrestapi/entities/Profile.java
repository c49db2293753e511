/*
 * A serializable snapshot of what a signed-in user sees: system user, person, customers, settings,
 * current reservations, provider configuration, categories, message of the day and overdue payment
 * summary. Fields have getters only. hasMoreCustomers compares the customers loaded so far with
 * the total that is available.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Profile implements Serializable {

    private static final long serialVersionUID = -1918157733640964251L;

    private Systemuser systemuser;

    /**
     * May hold fewer entries than availableCustomers; see hasMoreCustomers.
     */
    private List<Customer> customers;

    /**
     * Total number of customers, as opposed to the number actually loaded into customers.
     */
    private Integer availableCustomers;

    private Person person;

    private Map<String, String> userSettings;

    private ArrayList<Reservation> currentReservations;

    private ProviderConfiguration providerConfiguration;

    private ArrayList<Category> categories;

    private MessageOfTheDay messageOfTheDay;

    private OverduePaymentsSummary overduePaymentsSummary;

    public Systemuser getSystemuser() {
        return systemuser;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public Integer getAvailableCustomers() {
        return availableCustomers;
    }

    /**
     * Example: 20 loaded customers with availableCustomers 35 gives true, and 35 of 35 gives
     * false. customers and availableCustomers must both be non-null, or the size call or the
     * unboxing throws a NullPointerException.
     */
    public boolean hasMoreCustomers() {
        return getCustomers().size() < availableCustomers;
    }

    public Map<String, String> getUserSettings() {
        return userSettings;
    }

    public MessageOfTheDay getMessageOfTheDay() {
        return messageOfTheDay;
    }

    public Person getPerson() {
        return person;
    }

    public ArrayList<Reservation> getCurrentReservations() {
        return currentReservations;
    }

    public ProviderConfiguration getProviderConfiguration() {
        return providerConfiguration;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public OverduePaymentsSummary getOverduePaymentsSummary() {
        return overduePaymentsSummary;
    }

    @Override
    public String toString() {
        // Prints every field, so nested objects appear through their own toString.
        final StringBuffer sb = new StringBuffer("Profile{");
        sb.append("systemuser=").append(systemuser);
        sb.append(", customers=").append(customers);
        sb.append(", availableCustomers=").append(availableCustomers);
        sb.append(", person=").append(person);
        sb.append(", userSettings=").append(userSettings);
        sb.append(", currentReservations=").append(currentReservations);
        sb.append(", providerConfiguration=").append(providerConfiguration);
        sb.append(", categories=").append(categories);
        sb.append(", messageOfTheDay=").append(messageOfTheDay);
        sb.append(", overduePaymentsSummary=").append(overduePaymentsSummary);
        sb.append('}');
        return sb.toString();
    }
}
