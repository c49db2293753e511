/*
 * One point of a map layer, usable as a cluster item, whose title is its name and whose snippet is
 * its description. Equality and hash cover layer id, name, description and position but not image
 * URL or website, so two elements differing only in those count as the same item.
 */
package com.zendavio.basebookingapp.layers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * element for a specific layer.
 */
public class LayerElement implements ClusterItem
{
	private int layerId;
	private String name;
	private String description;
	private LatLng position;
	private String imageUrl;
	private String website;

	public LayerElement( int layerId, String name, String description, LatLng position, String imageUrl, String website )
	{
		this.layerId = layerId;
		this.name = name;
		this.description = description;
		this.position = position;
		this.imageUrl = imageUrl;
		this.website = website;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public int getLayerId()
	{
		return layerId;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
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

		LayerElement that = ( LayerElement ) o;

		if( layerId != that.layerId )
		{
			return false;
		}
		if( name != null ? !name.equals( that.name ) : that.name != null )
		{
			return false;
		}
		if( description != null ? !description.equals( that.description ) : that.description != null )
		{
			return false;
		}
		return !( position != null ? !position.equals( that.position ) : that.position != null );

	}

	@Override
	public int hashCode()
	{
		// A 31-multiplier hash over the same fields that equals compares, with 0 for null, so
		// equal elements hash alike; e.g. layer id 2 with all else null gives 2*31*31*31 = 59582.
		int result = layerId;
		result = 31 * result + ( name != null ? name.hashCode() : 0 );
		result = 31 * result + ( description != null ? description.hashCode() : 0 );
		result = 31 * result + ( position != null ? position.hashCode() : 0 );
		return result;
	}

	@Override
	public LatLng getPosition()
	{
		return position;
	}

	@Override
	public String getTitle()
	{
		return name;
	}

	@Override
	public String getSnippet()
	{
		return description;
	}

	public String getWebsite()
	{
		return website;
	}
}
