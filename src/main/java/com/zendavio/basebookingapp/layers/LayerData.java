/*
 * Pairs a layer with the elements loaded for it. Equality and hash use only the layer, so two
 * results for the same layer id are equal whatever elements they hold. The no-argument constructor
 * leaves both fields null.
 */
package com.zendavio.basebookingapp.layers;

import java.util.ArrayList;

/**
 * Layer element data for a layer
 */
public class LayerData
{
	private Layer layer;
	private ArrayList<LayerElement> layerElements;

	public LayerData( Layer layer, ArrayList<LayerElement> layerElements )
	{
		this.layer = layer;
		this.layerElements = layerElements;
	}

	public LayerData()
	{
	}

	public ArrayList<LayerElement> getLayerElements()
	{
		return layerElements;
	}

	public Layer getLayer()
	{
		return layer;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}

		LayerData layerData = ( LayerData ) o;

		return !( layer != null ? !layer.equals( layerData.layer ) : layerData.layer != null );

	}

	@Override
	public int hashCode()
	{
		return layer != null ? layer.hashCode() : 0;
	}
}
