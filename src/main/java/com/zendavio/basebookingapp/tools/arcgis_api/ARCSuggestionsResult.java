/*
 * Gson fills suggestions from the response's suggestions array; null when absent.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

import java.util.ArrayList;

public class ARCSuggestionsResult {

    public ArrayList<ARCSuggestion> suggestions;
}
