/*
 * Adds a name and an optional remark to the inherited image entity.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Entity of a category (vehicle class) of the provider; id and images come from
 * AbstractImageEntity.
 */
public class Category extends AbstractImageEntity implements Serializable {

    private static final long serialVersionUID = -5516337032471640725L;

    private String name;
    private String remark;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The remark is not trimmed, so one made only of spaces still counts as present.
     */
    public boolean hasRemark() {
        return remark != null && !remark.isEmpty();
    }
}
