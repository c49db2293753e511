/*
 * Immutable holder of the four values the personal data step collects. It becomes JSON by field
 * name, as the example shows, so renaming a field changes its key and breaks the match with error
 * paths.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

/**
 * The personal data step: sent as the payload of the personalData step and kept with Paper, so
 * that the e-mail address and password become the login once the registration is ok.
 */
public class PersonalData {

    // {"firstName":"<first>","lastName":"<last>","emailAddress":"<mail>","password":"<password>"}
    // The names match the "path" values of a validation error (see BasicDataPath).

    private String firstName;
    private String lastName;
    private String emailAddress;
    private String password;

    /**
     * No argument is checked or trimmed, so a null stays null in the stored copy.
     */
    public PersonalData(String firstName, String lastName, String emailAddress, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }
}
