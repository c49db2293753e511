/*
 * Checked exception that carries only a detail message.
 */
package com.zendavio.basebookingapp.tools.onboarding.errors;

public class BrokerInternalErrorException extends Exception {

    public BrokerInternalErrorException(String detailMessage) {
        super(detailMessage);
    }
}
