/*
 * Holds the wkid pair that Gson reads from the response's spatial reference.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

/**
 * Gson model of the response's spatial reference; no field is read.
 */
public class ARCAddressCandidatesResultSpatialReference {
    private int wkid;
    private int latestWkid;
}
