/*
 * Has no fields, so Gson skips every key of a candidate's attributes.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

public class ARCAddressCandidatesResultCandidatesAttributes {

}
