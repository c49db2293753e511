/*
 * Volley GET request to the ArcGIS suggest endpoint for a query, with f=json and, in the second
 * constructor, location and distance parameters. The body is decoded with the response's charset
 * and parsed by Gson into an ARCSuggestionsResult; subclasses supply deliverResponse.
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

/**
 * Asks the ArcGIS geocoder for suggestions to a free text query.
 * The magicKey of a suggestion can then be passed to findAddressCandidates.
 */
public abstract class ARCSuggestionsRequest extends Request<ARCSuggestionsResult> {

    public static  Gson gson   = new GsonBuilder().create();

    public ARCSuggestionsRequest(String query, Response.ErrorListener listener) {
        super(Method.GET, Tools.createURL("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/", "suggest", Tools.newParam( "text", query), Tools.newParam("f", "json")) , listener);
    }

    public ARCSuggestionsRequest(String query, LatLng focuspoint, int distance, Response.ErrorListener listener) {
        // location is longitude then latitude: latitude 52.5, longitude 13.4 is sent as
        // "13.4,52.5"; distance is sent as given.
        super(Method.GET, Tools.createURL("https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/", "suggest", Tools.newParam( "text", query), Tools.newParam("f", "json"), Tools.newParam( "location", focuspoint.longitude  + "," +  focuspoint.latitude), Tools.newParam("distance", distance)) , listener);
    }

    @Override
    protected Response<ARCSuggestionsResult> parseNetworkResponse(NetworkResponse response) {
        // An unsupported charset leaves this empty, Gson parses it to null, and a success with a
        // null result is delivered.
        String jsonString = "";
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(gson.fromJson(jsonString, ARCSuggestionsResult.class) ,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
