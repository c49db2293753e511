/*
 * Read-only pair filled from a failed reply's body. A missing successCode stays 0 and a missing
 * message stays null.
 */
package com.zendavio.cocosoftrestapi.entities;

/**
 * Description: Error body the server sends with a failed request: a success code naming the
 * failure and a readable message.
 */
public class CocosoftErrorResponse {

    private int successCode;
    private String message;

    public int getSuccessCode() {
        return successCode;
    }

    public String getMessage() {
        return message;
    }
}
