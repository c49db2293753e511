/*
 * Gson target for the findAddressCandidates JSON response, holding its spatial reference and
 * candidate list. Both fields are filled by name from the matching JSON keys.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

public class ARCAddressCandidatesResult {
    private ARCAddressCandidatesResultSpatialReference spatialReference;

    /**
     * Stays null when the response has no candidates key.
     */
    private ARCAddressCandidatesResultCandidate[] candidates;

    public ARCAddressCandidatesResultSpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setSpatialReference(ARCAddressCandidatesResultSpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public ARCAddressCandidatesResultCandidate[] getCandidates() {
        return candidates;
    }

    public void setCandidates(ARCAddressCandidatesResultCandidate[] candidates) {
        this.candidates = candidates;
    }
}
