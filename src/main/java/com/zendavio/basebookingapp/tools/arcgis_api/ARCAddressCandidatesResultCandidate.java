/*
 * Gson target for one entry of the candidates array: the matched address text, its location and
 * extent, a score and an attributes object. Gson fills each field by name from the matching JSON
 * key.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

public class ARCAddressCandidatesResultCandidate {
    private String      address;
    private ARCAddressCandidatesResultCandidatesLocation  location;
    private ARCAddressCandidatesResultCandidatesExtent    extent;
    /**
     * Stays 0 when the JSON has no score, just as absent object fields stay null.
     */
    private int         score;
    private ARCAddressCandidatesResultCandidatesAttributes attributes;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ARCAddressCandidatesResultCandidatesLocation getLocation() {
        return location;
    }

    public void setLocation(ARCAddressCandidatesResultCandidatesLocation location) {
        this.location = location;
    }

    public ARCAddressCandidatesResultCandidatesExtent getExtent() {
        return extent;
    }

    public void setExtent(ARCAddressCandidatesResultCandidatesExtent extent) {
        this.extent = extent;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ARCAddressCandidatesResultCandidatesAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(ARCAddressCandidatesResultCandidatesAttributes attributes) {
        this.attributes = attributes;
    }
}
