/*
 * Read-only pair of a warning level and a critical overdue amount, serializable so it can be
 * carried inside a serialized Profile; toString prints both.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.WarningLevelEnum;

import java.io.Serializable;

public class OverduePaymentsSummary implements Serializable {
    private WarningLevelEnum warningLevelEnum;
    private CriticalOverdueAmount criticalOverdueAmount;

    public WarningLevelEnum getWarningLevelEnum() {
        return warningLevelEnum;
    }

    public CriticalOverdueAmount getCriticalOverdueAmount() {
        return criticalOverdueAmount;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("OverduePaymentsSummary{");
        sb.append("warningLevelEnum=").append(warningLevelEnum);
        sb.append(", criticalOverdueAmount=").append(criticalOverdueAmount);
        sb.append('}');
        return sb.toString();
    }
}
