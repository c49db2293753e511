/*
 * Draws one layer's elements on a Google map through the clustering utility's
 * DefaultClusterRenderer. A single marker gets the layer's normal or selected icon, depending on
 * whether it equals the fragment's selected cluster item. A cluster marker gets either the layer's
 * named cluster drawable, optionally with the item count drawn on it, or a bitmap built from the
 * layer's colors and size. The fragment's selection and last camera position decide when a group
 * is drawn as a cluster at all.
 */
package com.zendavio.basebookingapp.layers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zendavio.basebookingapp.fragments.AbstractMapFragment;
import com.zendavio.basebookingapp.tools.Tools;

/**
 * Default renderer for a layer element
 */
public class LayerElementRenderer extends DefaultClusterRenderer<LayerElement>
{

	private AbstractMapFragment abstractMapFragment;
	private Layer layer;

	public LayerElementRenderer( final AbstractMapFragment context, final GoogleMap map, final Layer layer, final ClusterManager<LayerElement> clusterManager )
	{
		super( context.getParent(), map, clusterManager );
		this.abstractMapFragment = context;
		this.layer = layer;
	}

	@Override
	protected void onBeforeClusterItemRendered( final LayerElement layerElement, final MarkerOptions markerOptions )
	{
		try
		{
			// The icon is replaced only when the layer names both icons; otherwise, or if anything
			// here throws, the marker keeps the options it already had.
			boolean selected = layerElement.equals( abstractMapFragment.getSelectedClusterItem() );
			if( layer.getIconName() != null && layer.getIconSelectedName() != null )
			{
				markerOptions.icon( getBitmapDescriptorForLayerElement( selected, abstractMapFragment.getResources() ) );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param selected true if the marker is selected
	 * @param res resource
	 * @return An icon resource depending on the selected state
	 */
	public BitmapDescriptor getBitmapDescriptorForLayerElement( final boolean selected, final Resources res )
	{
		return selected ? BitmapDescriptorFactory.fromResource( layer.getIconSelectedDrawableId( abstractMapFragment.getParent() ) ) : BitmapDescriptorFactory.fromResource( layer.getIconDrawableId( abstractMapFragment.getParent() ) );
	}

	@Override
	protected void onBeforeClusterRendered( final Cluster<LayerElement> cluster, final MarkerOptions markerOptions )
	{
		if( layer.getClusterIconName() != null )
		{
			int clusterDrawableId = abstractMapFragment.getResources().getIdentifier( layer.getClusterIconName(), "drawable", abstractMapFragment.getParent().getPackageName() );

			if( layer.isShowClusterMarkerSize() )
			{
				// The item count, e.g. 12 for a cluster of twelve, is drawn on the drawable in the
				// layer's text color.
				final Bitmap bitmap = Tools.drawTextToBitmap( abstractMapFragment.getParent(), clusterDrawableId, Color.parseColor( layer.getClusterMarkerTextColor() ), "" + cluster.getSize() );
				markerOptions.icon( BitmapDescriptorFactory.fromBitmap( bitmap ) );
			}
			else
			{
				markerOptions.icon( BitmapDescriptorFactory.fromResource( clusterDrawableId ) );
			}
		}
		else
		{
			// Without a cluster drawable, a bitmap is generated from the text, inner and outer
			// colors and marker size, with the count drawn only when the layer asks for it.
			Bitmap bitmap = Tools.drawTextToBitmap( abstractMapFragment.getParent(), layer.getClusterMarkerTextColor(), layer.getClusterMarkerInnerColor(), layer.getClusterMarkerOuterColor(),
													layer.getClusterMarkerSize(), layer.isShowClusterMarkerSize() ? "" + cluster.getSize() : "" );
			markerOptions.icon( BitmapDescriptorFactory.fromBitmap( bitmap ) );
		}
	}

	@Override
	protected boolean shouldRenderAsCluster( final Cluster<LayerElement> cluster )
	{
		// A cluster holding the selected item is split so that item shows with its own icon, and
		// at the fragment's maximum zoom nothing clusters. Otherwise only groups of two or more
		// render as a cluster, so a one-item group is always a plain marker.
		boolean renderAsCluster = true;
		final ClusterItem selectedClusterItem = abstractMapFragment.getSelectedClusterItem();

		if( selectedClusterItem != null && cluster.getItems().contains( selectedClusterItem ) )
		{
			renderAsCluster = false;
		}

		if( abstractMapFragment.getLastCameraPosition() != null && abstractMapFragment.getLastCameraPosition().zoom == abstractMapFragment.getMaxZoomLevel() )
		{
			renderAsCluster = false;
		}

		return renderAsCluster ? cluster.getSize() > 1 : false;
	}
}
