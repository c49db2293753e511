/*
 * Read-only holder of five double amounts and the exclTax flag. It computes nothing, so total is
 * whatever value was stored and is not checked against the other amounts.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

@Deprecated
public class CostEstimate implements Serializable {

    private double timeCost;
    private double kmCost;
    private double fees;
    private double total;
    private double kmInklusive;
    private boolean exclTax;

    public double getTimeCost() {
        return timeCost;
    }

    public double getKmCost() {
        return kmCost;
    }

    public double getFees() {
        return fees;
    }

    public double getTotal() {
        return total;
    }

    public double getKmInklusive() {
        return kmInklusive;
    }

    public boolean isExclTax() {
        return exclTax;
    }
}
