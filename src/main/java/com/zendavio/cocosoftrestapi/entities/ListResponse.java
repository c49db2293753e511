/*
 * Generic wrapper for one page of a list result: the element list plus maxCount, limit and offset,
 * all boxed so that missing values read as null.
 */
package com.zendavio.cocosoftrestapi.entities;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description: Generic entity for list responses. It contains a list with the target entities as
 * well as some maxCount information.
 */
public class ListResponse<T> {

    private ArrayList<T> listData;

    private Integer maxCount;
    
    private Integer limit;

    private Integer offset;

    public ArrayList<T> getListData() {
        return listData;
    }

    public Integer getMaxCount() {
        return maxCount;
    }
    
    public Integer getLimit() {
        return limit;
    }
    
    public Integer getOffset() {
        return offset;
    }

    /**
     * With a list present, it prints only the elements, joined by ", " through each element's
     * toString. The paging numbers appear only when listData is null, and then print after
     * "listData=null" on separate lines.
     */
    @Override
    public String toString() {
        String s;
        
        if (listData != null) {
            s = TextUtils.join(", ", listData);
        } else {
            StringBuffer sb = new StringBuffer("");
            sb.append("listData=").append(listData);
            sb.append("\nmaxCount=").append(maxCount);
            sb.append("\nlimit=").append(limit);
            sb.append("\noffset=").append(offset);
            s = sb.toString();
        }
        
        return s;
    }

}
