/*
 * Fetches one map layer's GeoJSON with a Volley GET request to the layer's URL and turns it into a
 * LayerData for that layer. The body is decoded with the charset from the response headers and
 * parsed by Gson into a FeatureCollection. Each feature that has properties becomes a LayerElement
 * with the layer id, title, description, point coordinates, image URL and website. Features
 * without properties, or whose conversion throws, are left out. The result carries the response's
 * cache headers, and subclasses supply its delivery.
 */
package com.zendavio.basebookingapp.layers;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.cocosoftrestapi.geojson.Feature;
import com.zendavio.cocosoftrestapi.geojson.FeatureCollection;

import java.util.ArrayList;

/**
 * Internal definition of a layer request
 */
public abstract class GetLayerDataRequest extends Request<LayerData>
{

	private Layer layer;

	public GetLayerDataRequest( final Layer layer )
	{
		super( Request.Method.GET, layer.getUrl(), null );
		this.layer = layer;
	}

	@Override
	protected Response<LayerData> parseNetworkResponse( final NetworkResponse response )
	{
		String jsonString = "";
		try
		{
			jsonString = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		Gson gson = new GsonBuilder().create();
		FeatureCollection fc = gson.fromJson( jsonString, FeatureCollection.class );
		ArrayList<LayerElement> result = new ArrayList<>();
		for( Feature feature : fc.getFeatures() )
		{
			if( feature.getProperties() != null )
			{
				try
				{
					LayerElement layerElement = new LayerElement( layer.getId(),
																  feature.getProperties().getTitle(),
																  feature.getProperties().getDescription(),
																  feature.getGeometry().getCoordinatesAsPoint(),
																  feature.getProperties().getImageUrl(),
																  feature.getProperties().getWebsite() );
					result.add( layerElement );
				}
				catch( Exception e )
				{
					// features that cannot be converted are skipped
				}
			}
		}
		LayerData layerData = new LayerData( layer, result );
		return Response.success( layerData, HttpHeaderParser.parseCacheHeaders( response ) );
	}
}
