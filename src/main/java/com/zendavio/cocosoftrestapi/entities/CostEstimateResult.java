/*
 * Pairs the estimate inputs with one CostEstimate per category id.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class CostEstimateResult implements Serializable {

    private CostEstimateParameter parameters;
    private Map<Integer, CostEstimate> estimatesPerCategory;

    public CostEstimateParameter getParameters() {
        return parameters;
    }

    public Map<Integer, CostEstimate> getEstimatesPerCategory() {
        return estimatesPerCategory;
    }

    /**
     * Returns null both when no map is set and when the category has no entry; for example, id 5
     * against a map holding only key 3 gives null.
     */
    public CostEstimate getEstimateForCategoryId(int categoryId) {
        return estimatesPerCategory != null ? estimatesPerCategory.get(Integer.valueOf(categoryId)) : null;
    }
}
