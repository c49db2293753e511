/*
 * Builds a Volley GET request to the ArcGIS findAddressCandidates endpoint for a chosen
 * suggestion, sending its text as singleLine, its magicKey, and f=json. The body is parsed by Gson
 * into an ARCAddressCandidatesResult. Subclasses must supply deliverResponse, which Volley
 * requires and this class leaves abstract.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.io.UnsupportedEncodingException;

 public abstract class ARCAddressCandidatesRequest extends Request<ARCAddressCandidatesResult> {

    /**
     * A default Gson, so JSON keys map straight onto the result classes' field names.
     */
    public static  Gson gson   = new GsonBuilder().create();

    public ARCAddressCandidatesRequest(ARCSuggestion filter, Response.ErrorListener listener) {
        super(Method.GET, Tools.createURL("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/", "findAddressCandidates", Tools.newParam( "singleLine", filter.text), Tools.newParam("magicKey", filter.magicKey), Tools.newParam("f", "json")) , listener);
    }

    public ARCAddressCandidatesRequest(ARCSuggestion filter, LatLng focuspoint, Response.ErrorListener listener) {
        // location is sent as longitude then latitude: a focus point at latitude 52.5, longitude
        // 13.4 becomes "13.4,52.5".
        super(Method.GET, Tools.createURL("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/", "findAddressCandidates", Tools.newParam( "singleLine", filter.text), Tools.newParam("magicKey", filter.magicKey), Tools.newParam("f", "json"), Tools.newParam( "location", focuspoint.longitude  + "," +  focuspoint.latitude)) , listener);
    }

    @Override
    protected Response<ARCAddressCandidatesResult> parseNetworkResponse(NetworkResponse response) {
        // If the charset is unsupported the string stays empty, Gson returns null for it, and a
        // success with a null result is delivered.
        String jsonString = "";
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(gson.fromJson(jsonString, ARCAddressCandidatesResult.class) ,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
