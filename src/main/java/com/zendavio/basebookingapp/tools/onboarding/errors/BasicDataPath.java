package com.zendavio.basebookingapp.tools.onboarding.errors;

/**
 * Registration field names that a server validation error can point at. FieldError maps each
 * error's path onto one of these constants and parcels it by ordinal, so the order of the
 * constants matters.
 */
public enum BasicDataPath {

    /*
        {"message":"Server Validation Error","errors":[{"path":"firstName","message":"Wert fehlt"},{"path":"lastName","message":"Wert fehlt"},{"path":"emailAddress","message":"Wert fehlt"},{"path":"password","message":"Wert fehlt"},{"path":"street","message":"Wert fehlt"},{"path":"zip","message":"Wert fehlt"},{"path":"city","message":"Wert fehlt"},{"path":"state","message":"Wert fehlt"},{"path":"country","message":"Wert fehlt"}],"code":422}
    */

    firstName,
    lastName,
    emailAddress,
    password,
    street,
    zip,
    city,
    state,
    country
}
