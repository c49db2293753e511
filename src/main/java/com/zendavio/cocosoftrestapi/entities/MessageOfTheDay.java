/*
 * Serializable holder of one message string, returned unchanged. Any markup in it is left for the
 * display code to convert.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Message of the day of the provider; the text may carry BBCode (see Tools.bbcode).
 */
public class MessageOfTheDay implements Serializable {

    private static final long serialVersionUID = -6049153180757233374L;

    private String message;

    public String getMessage() {
        return message;
    }
}
