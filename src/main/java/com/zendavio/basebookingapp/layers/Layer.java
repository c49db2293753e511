/*
 * Describes one map layer: the URL its data is loaded from, the drawables that mark its elements
 * and clusters, how cluster markers are colored and sized, and whether it starts active. The
 * fields have no setters, and only the getters read them. Two layers are equal, and hash alike,
 * when their ids match, whatever the other fields hold.
 */
package com.zendavio.basebookingapp.layers;

import android.content.Context;

/**
 * Layer to be displayed in the map
 */
public class Layer
{
	private int id;
	private String url;
	private String iconName;
	private String imagePlaceholderName;
	private String clusterIconName;
	private String titleName;
	private String clusterMarkerTextColor;
	private String clusterMarkerInnerColor;
	private String clusterMarkerOuterColor;
	private int clusterMarkerSize;
	private boolean showClusterMarkerSize;
	private boolean defaultActiveInDrive;
	private boolean defaultActiveInNewReservation;

	private String iconSelectedName;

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

		Layer layer = ( Layer ) o;

		return id == layer.id;

	}

	@Override
	public int hashCode()
	{
		return id;
	}

	public int getId()
	{
		return id;
	}

	public String getTitleName()
	{
		return titleName;
	}

	public String getUrl()
	{
		return url;
	}

	public String getImagePlaceholderName()
	{
		// A null or empty placeholder name falls back to ic_location_dummy.
		return imagePlaceholderName != null && !imagePlaceholderName.isEmpty() ? imagePlaceholderName : "ic_location_dummy";
	}

	public String getIconName()
	{
		return iconName;
	}

	public String getClusterIconName()
	{
		return clusterIconName;
	}

	public String getClusterMarkerTextColor()
	{
		return clusterMarkerTextColor;
	}

	public String getClusterMarkerInnerColor()
	{
		return clusterMarkerInnerColor;
	}

	public String getClusterMarkerOuterColor()
	{
		return clusterMarkerOuterColor;
	}

	public int getClusterMarkerSize()
	{
		return clusterMarkerSize;
	}

	public boolean isShowClusterMarkerSize()
	{
		return showClusterMarkerSize;
	}

	public boolean isDefaultActiveInDrive()
	{
		return defaultActiveInDrive;
	}

	public boolean isDefaultActiveInNewReservation()
	{
		return defaultActiveInNewReservation;
	}

	public String getIconSelectedName()
	{
		return iconSelectedName;
	}

	public int getIconDrawableId( Context context )
	{
		return getDrawableIdentifierForName( context, iconName );
	}

	public int getIconSelectedDrawableId( Context context )
	{
		return getDrawableIdentifierForName( context, iconSelectedName );
	}

	/**
	 * Looks up a drawable by name in the app's package; Resources.getIdentifier returns 0 when no
	 * drawable has that name, so callers receive 0 for an unknown icon name.
	 */
	private static int getDrawableIdentifierForName( Context context, String id )
	{
		return context.getResources().getIdentifier( id, "drawable", context.getPackageName() );
	}
}
