package com.zendavio.basebookingapp.enums;

import java.io.Serializable;

/**
 * Encodes the type of an additional content item such as website, email, phone number...
 */
public enum AdditionalContentType implements Serializable {
    URL,
    EMAIL,
    PHONE
}
