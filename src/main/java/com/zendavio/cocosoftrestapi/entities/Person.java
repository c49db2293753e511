/*
 * Has no fields, so serializing it carries nothing but its class.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Person data of the logged-in user, part of the Profile. Nothing reads its fields
 * yet, so none are mapped.
 */
public class Person implements Serializable {

    private static final long serialVersionUID = 1572519316466216153L;
}
