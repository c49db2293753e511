/*
 * Holds only the ready-made text to show, so no amount or currency is parsed or formatted here.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: The overdue amount that is critical for the customer, as display text.
 */
public class CriticalOverdueAmount implements Serializable {

    private static final long serialVersionUID = 3895591683409880347L;

    private String text;

    public String getText() {
        return text;
    }
}
