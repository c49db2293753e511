/*
 * Hosts a Google Map inside a MapView and forwards the fragment lifecycle to it. It draws map
 * elements through one ClusterManager and each layer's elements through a ClusterManager of their
 * own. At most one marker is selected at a time, and that selection drives three detail bottom
 * sheets, their FABs, the map padding and the periodic reload. Initialization runs in a fixed
 * order: onCreate keeps the saved state, then initialize(View) wires the views and requests the
 * map asynchronously, and onMapReady configures the map, restores the camera, starts loading the
 * layers, builds the clusterer and finally calls the onMapInitReady hook. Layer data is fetched on
 * worker threads, guarded by a lock on this fragment, and posted back to the UI thread for
 * drawing. Subclasses supply the drive-mode flag, reload logic, FAB actions and selection hooks
 * through abstract methods.
 */
package com.zendavio.basebookingapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractLocationListenerActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsCategory;
import com.zendavio.basebookingapp.analytics.AnalyticsMapAction;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.enums.MapMode;
import com.zendavio.basebookingapp.layers.GetLayerDataRequest;
import com.zendavio.basebookingapp.layers.Layer;
import com.zendavio.basebookingapp.layers.LayerData;
import com.zendavio.basebookingapp.layers.LayerElement;
import com.zendavio.basebookingapp.layers.LayerElementRenderer;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.LatLngZoom;
import com.zendavio.basebookingapp.tools.MapElementRenderer;
import com.zendavio.basebookingapp.tools.MapFilter;
import com.zendavio.basebookingapp.tools.MapLayout;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.enums.CustomerState;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * Abstract Fragment providing functionality to render maps.
 */
public abstract class AbstractMapFragment extends
        AbstractWebserviceFragment implements
        OnMapReadyCallback,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        ClusterManager.OnClusterItemClickListener<MapElement>,
        ClusterManager.OnClusterClickListener<MapElement>, View.OnClickListener {

    /** Period after which map is reloaded. */
    public static final int                    RELOAD_PERIOD                 = 40000;
    /** Request code for map settings. */
    public static final int                    REQUEST_MAP_LAYOUT_SETTINGS   = 2345;
    /**
     * Duration in milliseconds passed to animateCamera when centering on a position and when
     * zooming to a clicked cluster.
     */
    public static final int                    ZOOM_ANIMATION_DURATION       = 300;
    /**
     * Minimum zoom used when centering on a position. It is static and non-final, so a change
     * applies to every instance of every subclass. For example, a camera at zoom 14 animates to
     * 17, while a camera already at 19 stays at 19.
     */
    public static       float                  MAP_ELEMENT_ZOOM              = 17f;

    /**
     * Stays null when the layout has no R.id.map_mapView, which is why every lifecycle forward
     * checks it. googleMap stays null until onMapReady runs, so any code that touches it directly
     * must wait for that callback.
     */
    private MapView mapView;
    private GoogleMap googleMap;

    // Views and dialogs
    private View                               controlsLayout;
    /**
     * Each of the three FABs starts hidden in initialize and is shown only by its bottom sheet
     * callback once that sheet settles collapsed or expanded.
     */
    private FloatingActionButton               fabMapElementItem;
    private FloatingActionButton               fabMapElementLocation;
    private FloatingActionButton               fabLayerElement;
    /**
     * Root views of the detail sheets. correctMapPadding measures the map's bottom padding from
     * their top edge.
     */
    private View bottomSheetViewLayerElement;
    private View bottomSheetViewMapElementItem;

    private View bottomSheetViewMapElementLocation;

    private View                               view;

    // Bottom sheets
    private View                               bottomSheetViewMapSettings;
    /**
     * Each behavior controls one sheet's state, and its callback tracks the last non-settling
     * state to detect when the user swipes the sheet away.
     */
    private BottomSheetBehavior<View>          mBottomSheetBehaviorLayerElement;

    //Bottom Sheet Detail Views (Markerclick)
    private BottomSheetBehavior<View>          mBottomSheetBehaviorMapElementItem;
    private BottomSheetBehavior<View> mBottomSheetBehaviorMapElementLocation;


    private BottomSheetBehavior<View>          mBottomSheetBehaviorMapSettings;
    /**
     * Every LayerData loaded so far, created lazily on a worker thread. All reads and writes
     * happen inside synchronized(this) because onCameraIdle iterates it on the UI thread.
     */
    private ArrayList<LayerData> layerDataList;

    // Layouts for settings
    private RadioButton                        radioButtonNormal;
    private RadioButton                        radioButtonHybrid;
    private RadioButton                        radioButtonSatellite;
    private SwitchCompat                       switchTraffic;
    /**
     * Layers whose switch in the settings sheet is on. It is seeded from the cached MapLayout and
     * written back to the cache on every toggle.
     */
    private ArrayList<Layer> checkedLayersList;

    /**
     * The single current selection, either a MapElement or a LayerElement. The timed reload only
     * fires while this is null, so an open detail sheet is never disturbed by a refresh.
     */
    private ClusterItem                       selectedClusterItem;
    /**
     * Refreshed on every camera idle event. It stays null until the camera first settles.
     */
    private CameraPosition lastCameraPosition;
    private float                              maxZoomLevel;

    // Timer for periodic data reload
    private Timer                              reloadTimer;
    private TimerTask                          reloadTimerTask;
    /**
     * Drives the initial delay in onResume so that pausing and resuming does not restart the full
     * reload period.
     */
    private DateTime                           lastReloadDateTime;

    // Map elements
    private ClusterManager<MapElement>         mapElementClusterManager;
    /**
     * Replaced every time setupMapElementClusterer runs. paintMarkerForClusterItem therefore
     * always looks markers up in the renderer that belongs to the current cluster manager.
     */
    private MapElementRenderer                 mapElementRenderer;

    // Layer Elements
    private SparseArray<ClusterManager<LayerElement>> layerClusterManagerMap;
    private SparseArray<LayerElementRenderer> layerElementRendererMap;

    /**
     * Kept because initialize runs after onCreate, and the MapView needs the nested bundle stored
     * under "mapViewSaveState" for its own onCreate.
     */
    private Bundle savedInstanceState;

    /**
     * Set savedInstanceState for use in initialize().
     *
     * @param savedInstanceState
     *            the saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so the bundle is already available if the superclass
        // triggers initialization from within that call.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    /**
     * Initializes views and related other stuff.
     *
     * @param view
     *            the root view of the fragment.
     */
    public void initialize(View view) {

        // Root view reused by every findViewById in this class. Most methods therefore depend on
        // initialize having run first.
        this.view = view;

        // Map
        controlsLayout = view.findViewById(R.id.map_controls_layout);
        mapView = (MapView) view.findViewById(R.id.map_mapView);
        if (mapView != null) {
            // Reads the nested bundle under the same key that onSaveInstanceState writes. On a
            // first launch there is no bundle, and the MapView receives null.
            Bundle mapViewSavedInstanceState = savedInstanceState != null ?
                    savedInstanceState.getBundle("mapViewSaveState") : null;
            mapView.onCreate(mapViewSavedInstanceState);
            // Asynchronous request: onMapReady is called later, so code between here and that
            // callback must not use googleMap.
            mapView.getMapAsync(this);
        }

        // Time for map update
        setLastReloadDateTime(DateTime.now());

        // Init hash maps
        layerClusterManagerMap = new SparseArray<>();
        layerElementRendererMap = new SparseArray<>();

        // Initialize views
        paintIconInView(view.findViewById(R.id.map_info_window_imageView_distance));
        paintIconInView(view.findViewById(R.id.map_info_window_imageView_fuel_level));
        paintIconInView(view.findViewById(R.id.map_info_window_imageView_remark));
        paintIconInView(view.findViewById(R.id.map_element_location_imageView_distance));
        paintIconInView(view.findViewById(R.id.map_layer_info_window_imageView_distance));
        View layers_view = view.findViewById(R.id.map_imageView_layers);
        if (layers_view != null) {
            layers_view.setOnClickListener(this);
            paintIconInView(layers_view);

        }
        View mylocation_view = view.findViewById(R.id.map_imageView_myLocation);
        if (mylocation_view != null) {
            mylocation_view.setOnClickListener(this);
            paintIconInView(mylocation_view);
        }
        // The reload and menu buttons are wired only in drive mode, and their lookups are not
        // null-checked. Drive-mode layouts must therefore contain both ids.
        if (inDrive()) {
            View reload_view = view.findViewById(R.id.map_imageView_reload);
            reload_view.setOnClickListener(this);
            paintIconInView(reload_view);
            View menu_view = view.findViewById(R.id.map_imageView_menu);
            menu_view.setOnClickListener(this);
            paintIconInView(menu_view);
        }

        // Bottom sheets
        initializeMapSettingsBottomSheet();
        initializeMapElementItemDetailsBottomSheet();
        initializeMapElementLocationDetailsBottomSheet();
        initializeLayerElementDetailsBottomSheet();

        fabMapElementItem = (FloatingActionButton) view.findViewById(R.id.map_fab_map_element);
        fabMapElementLocation = (FloatingActionButton) view.findViewById(R.id.map_fab_map_element_location);
        fabLayerElement = (FloatingActionButton) view.findViewById(R.id.map_fab_layer_element);

        // Hidden before any sheet can open, because each sheet callback calls show() only after
        // reaching collapsed or expanded.
        fabMapElementItem.hide();
        fabLayerElement.hide();
        fabMapElementLocation.hide();

        paintIconInFAB(fabMapElementItem);
        paintIconInFAB(fabLayerElement);
        paintIconInFAB(fabMapElementLocation);

        fabMapElementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapElementFabClicked();
            }
        });
        // Tapping the image in the item info window behaves like tapping the item FAB.
        view.findViewById(R.id.map_info_window_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapElementFabClicked();
            }
        });

        fabLayerElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayerElementFabClicked();
            }
        });
        fabMapElementLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapElementLocationFabClicked();
            }
        });
    }

    /**
     * Handles the location FAB: it acts only when the selection is a MapElement of type Location.
     * It tracks the click with the distance to the user, then hands the element to the subclass
     * hook.
     */
    private void onMapElementLocationFabClicked() {
        if(selectedClusterItem instanceof MapElement && ((MapElement) selectedClusterItem).getType() == MapElementType.Location) {
            trackClusterItemEvent(AnalyticsUXAction.fab_clicked_map_element, selectedClusterItem);
            onMapElementFabClicked((MapElement) selectedClusterItem);
        }
    }

    /**
     * Initializes the bottom sheet for displaying map elements (tap on pin).
     */
    private void initializeMapElementLocationDetailsBottomSheet() {
        bottomSheetViewMapElementLocation = view.findViewById(R.id.layout_map_element_location_details);
        mBottomSheetBehaviorMapElementLocation = BottomSheetBehavior.from(bottomSheetViewMapElementLocation);

        mBottomSheetBehaviorMapElementLocation.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // Last non-settling state, starting at −1 meaning none. A HIDDEN event that follows
            // DRAGGING means the user swiped the sheet away, so the selection is cleared too. For
            // example, EXPANDED → DRAGGING → SETTLING → HIDDEN deselects, because SETTLING is
            // never recorded and lastState is still DRAGGING.
            int lastState = -1;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Deselect marker clicked if hidden
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (lastState == BottomSheetBehavior.STATE_DRAGGING) {
                        deselectSelectedClusterItem(true);
                    }
                    // Once the sheet is gone, the map padding is measured from the controls layout
                    // again.
                    correctMapPadding(controlsLayout);
                }

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    correctMapPadding(bottomSheet);
                    zoomToSelectedClusterItem();
                    fabMapElementLocation.show();
                }

                // EXPANDED counts only when the sheet is shorter than the root view. A full-height
                // sheet leaves the padding and the camera alone and keeps the FAB hidden.
                if (newState == BottomSheetBehavior.STATE_EXPANDED && bottomSheet.getHeight() < view.getHeight()) {
                    correctMapPadding(bottomSheet);
                    zoomToSelectedClusterItem();
                    fabMapElementLocation.show();
                }
                // Unlike the other two detail sheets, which hide their FAB on any slide, this one
                // hides its FAB only when dragging starts.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    fabMapElementLocation.hide();
                }

                if (newState != BottomSheetBehavior.STATE_SETTLING) {
                    lastState = newState;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        float recyclerview_height = getResources().getDimension(R.dimen.map_element_location_recyclerview_min_height);
        float layout_height = getResources().getDimension(R.dimen.map_location_details_top_layout_height);
        float top_padding = getResources().getDimension(R.dimen.map_details_top_padding);

        // Peek height is the sum of three dimension resources in pixels. For example, 120 + 64 +
        // 16 gives 200 px, enough to show the top layout plus the minimum list height.
        int peekHeight = (int) ( recyclerview_height + layout_height + top_padding);

        log("PeekHeight = " + peekHeight);
        mBottomSheetBehaviorMapElementLocation.setPeekHeight(peekHeight);
        // Every detail sheet starts hidden and is opened only through the show methods when a
        // marker is selected.
        mBottomSheetBehaviorMapElementLocation.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Initializes the bottom sheet for displaying layer elements (KML-Pins).
     */
    private void initializeLayerElementDetailsBottomSheet() {
        bottomSheetViewLayerElement = view.findViewById(R.id.layout_layer_element_details);
        mBottomSheetBehaviorLayerElement = BottomSheetBehavior.from(bottomSheetViewLayerElement);

        mBottomSheetBehaviorLayerElement.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            int lastState = -1;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Deselect marker clicked if hidden
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (lastState == BottomSheetBehavior.STATE_DRAGGING) {
                        deselectSelectedClusterItem(true);
                    }
                    correctMapPadding(controlsLayout);
                }

                // Collapsed and expanded are handled the same way here: pad the map above the
                // sheet, recenter on the selection and show the directions FAB.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    correctMapPadding(bottomSheet);
                    zoomToSelectedClusterItem();
                    fabLayerElement.show();
                }
                if (newState != BottomSheetBehavior.STATE_SETTLING) {
                    lastState = newState;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Any slide hides the FAB. It comes back only when the sheet settles collapsed or
                // expanded.
                fabLayerElement.hide();
            }
        });
        // −1 equals BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the behavior picks the peek height
        // itself.
        mBottomSheetBehaviorLayerElement.setPeekHeight(-1);
        mBottomSheetBehaviorLayerElement.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Initializes the bottom sheet for displaying map elements (tap on pin).
     */
    public void initializeMapElementItemDetailsBottomSheet() {
        bottomSheetViewMapElementItem = view.findViewById(R.id.layout_map_element_details);
        mBottomSheetBehaviorMapElementItem = BottomSheetBehavior.from(bottomSheetViewMapElementItem);

        mBottomSheetBehaviorMapElementItem.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            int lastState = -1;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Deselect marker clicked if hidden
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (lastState == BottomSheetBehavior.STATE_DRAGGING) {
                        deselectSelectedClusterItem(true);
                    }
                    correctMapPadding(controlsLayout);
                }

                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Padding, recentering and the FAB depend on the selected element and the
                    // customer state. When the customer is not active, the sheet opens without
                    // adjusting the map.
                    if (selectedClusterItem instanceof MapElement) {
                        if (shouldMapElementFabBeVisible((MapElement) selectedClusterItem)) {
                            correctMapPadding(bottomSheet);
                            zoomToSelectedClusterItem();
                            fabMapElementItem.show();
                        }
                    }
                }
                if (newState != BottomSheetBehavior.STATE_SETTLING) {
                    lastState = newState;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                fabMapElementItem.hide();
            }
        });
        mBottomSheetBehaviorMapElementItem.setPeekHeight(-1);
        mBottomSheetBehaviorMapElementItem.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Ignores its argument and decides only from the selected customer's state: the FAB is offered
     * only to an Active customer.
     */
    private boolean shouldMapElementFabBeVisible(MapElement selectedClusterItem) {
        return getSelectedCustomer().getState() == CustomerState.Active;
    }

    /**
     * Initializes the bottom sheet for map configuration.
     */
    @SuppressWarnings("ConstantConditions")
    public void initializeMapSettingsBottomSheet() {
        // BottomSheets
        bottomSheetViewMapSettings = view
                .findViewById(R.id.layout_bottom_sheet_map_settings);
        mBottomSheetBehaviorMapSettings = BottomSheetBehavior
                .from(bottomSheetViewMapSettings);
        mBottomSheetBehaviorMapSettings.setPeekHeight(-1);
        // Hidden at setup. onBackPressed and dispatchTouchEvent rely on the state being HIDDEN to
        // tell whether the sheet is open.
        hideMapSettings();

        // get radio buttons
        radioButtonNormal = (RadioButton) view
                .findViewById(R.id.map_settings_radio_button_normal);
        radioButtonHybrid = (RadioButton) view
                .findViewById(R.id.map_settings_radio_button_hybrid);
        radioButtonSatellite = (RadioButton) view
                .findViewById(R.id.map_settings_radio_button_satellite);
        switchTraffic = (SwitchCompat) view
                .findViewById(R.id.map_settings_switch_traffic);

        MapLayout mapLayout = getMapLayout();

        // The initial radio choice and the traffic switch are set from the cache before any
        // listener is attached. That way initialization does not fire tracking events or write to
        // the cache.
        switch (mapLayout.getMapMode()) {
            case Normal: radioButtonNormal.setChecked(true);
                break;
            case Satellite: radioButtonSatellite.setChecked(true);
                break;
            case Hybrid: radioButtonHybrid.setChecked(true);
                break;
        }

        switchTraffic.setChecked(mapLayout.isShowTraffic());
        switchTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MapLayout mapLayout = getMapLayout();
                mapLayout.setShowTraffic(b);
                CacheAdapter.setMapLayout(getParent(), mapLayout);
                getGoogleMap().setTrafficEnabled(b);
                trackUXEvent(AnalyticsUXAction.map_settings_changed, "traffic " + getAnalyticsLabelForBoolean(b));
            }
        });

        // One listener serves all three radio buttons. It rebuilds the mode from the checked
        // states rather than from the button that changed: Hybrid and Satellite win if checked,
        // otherwise Normal. Each change is persisted to the cache and applied to the map at once.
        CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                MapMode mapMode = MapMode.Normal;
                if (radioButtonHybrid.isChecked()) {
                    mapMode = MapMode.Hybrid;
                }
                if (radioButtonSatellite.isChecked()) {
                    mapMode = MapMode.Satellite;
                }

                trackUXEvent(AnalyticsUXAction.map_settings_changed, "map_mode " + mapMode.name());
                MapLayout mapLayout = getMapLayout();
                mapLayout.setMapMode(mapMode);
                CacheAdapter.setMapLayout(getParent(), mapLayout);
                getGoogleMap().setMapType(mapLayout.getGoogleMapType());
            }
        };

        radioButtonHybrid.setOnCheckedChangeListener(radioButtonListener);
        radioButtonNormal.setOnCheckedChangeListener(radioButtonListener);
        radioButtonSatellite.setOnCheckedChangeListener(radioButtonListener);
        // get list with layers
        final ArrayList<Layer> layers = getLayers();

        // Seeds the switch states from the cached layout, filtered against the layers configured
        // now.
        checkedLayersList = mapLayout.getVisibleMapLayers(layers);

        // With no configured layers, the whole layers section of the sheet is hidden instead of
        // leaving an empty list.
        if (layers.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.map_settings_layout_layers_list);

            for (final Layer layer : layers) {
                SwitchCompat layerSwitch = new SwitchCompat(getParent());

                // 48 dp converted to pixels for the current density. For example, at density 2.0
                // this is 96 px.
                layerSwitch.setHeight((int)GeneralTools.convertDpToPixel(48, getParent()));

                // The switch label is looked up as a string resource whose name is the layer's
                // title name, in the app package. The layer's title name must match a string
                // resource name.
                int layerTitle = getResources().getIdentifier(layer.getTitleName(), "string", getParent().getPackageName());

                layerSwitch.setText(layerTitle);
                // Checked before the listener is attached, so the initial state does not trigger a
                // load or an analytics event.
                layerSwitch.setChecked(checkedLayersList.contains(layer));
                layerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkedLayersList.add(layer);

                            // Save state to cache
                            MapLayout mapLayout = getMapLayout();
                            // The cached layout is updated before loading starts, so
                            // onLayerDataLoaded, which checks visibility from the cache, will draw
                            // this layer.
                            mapLayout.setHiddenMapLayers(checkedLayersList, getLayers());
                            CacheAdapter.setMapLayout(getParent(), mapLayout);

                            // Load layer and show it on map
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    loadLayerData(layer);
                                }
                            });
                            thread.start();
                            trackUXEvent(AnalyticsUXAction.map_settings_changed, "layer " + layer.getId() + " on");
                        } else {
                            checkedLayersList.remove(layer);

                            // Save state to cache
                            final MapLayout mapLayout = getMapLayout();
                            mapLayout.setHiddenMapLayers(checkedLayersList, getLayers());
                            CacheAdapter.setMapLayout(getParent(), mapLayout);

                            // Remove layer from map
                            clearMarkerFromClusterManager(getLayerClusterManagerMap().get(layer.getId()));
                            getLayerElementRendererMap().remove(layer.getId());
                            trackUXEvent(AnalyticsUXAction.map_settings_changed, "layer " + layer.getId() + " off");
                        }
                    }
                });

                linearLayout.addView(layerSwitch);
            }
        } else {
            view.findViewById(R.id.map_settings_layout_layers).setVisibility(View.GONE);
        }
    }

    /**
     * Handles fab click on layer (KML-Pin)
     */
    private void onLayerElementFabClicked() {
        // Shares the map element handler, which branches on the selection's type and opens
        // directions when a LayerElement is selected.
        onMapElementFabClicked();
    }

    /**
     * @return current active reservation or null
     */
    public Reservation getReservation() {
        // Default returns null, which makes isKeymanager false. Subclasses can override it to
        // supply an active reservation.
        return null;
    }

    /**
     * @param lastReloadDateTime
     *            set the time for the last map reload.
     */
    public void setLastReloadDateTime(DateTime lastReloadDateTime) {
        this.lastReloadDateTime = lastReloadDateTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // Every MapView lifecycle call is guarded because the view is absent in layouts
            // without a map.
            mapView.onResume();
        }

        // Init reload timer
        try {
            // A new Timer is created on every resume, because onPause cancels the old one and a
            // cancelled java.util.Timer cannot schedule tasks again.
            reloadTimer = new Timer();

            reloadTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the reload check and the
                    // reload itself are posted to the UI thread, where selectedClusterItem and the
                    // views are owned.
                    getParent().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reload only if no marker or no infobox is currently open
                            if (getSelectedClusterItem() == null) {
                                onTimedReload();
                            }
                        }
                    });
                }
            };
            // Starts the next reload where the previous period would have ended. If the last
            // reload was 10 s ago, assumed = now − 40 s, and the delay is (now − 10 s) − (now − 40
            // s) = 30 s. If it was 60 s ago, it lies before the assumed time and the delay is 0.
            long delay = RELOAD_PERIOD;

            if (lastReloadDateTime != null) {
                log("LastReloadTime: " + lastReloadDateTime.toString());
                DateTime assumedLastReloadDateTime = DateTime.now().minusMillis(RELOAD_PERIOD);

                log("assumedLastReloadDateTime: " + assumedLastReloadDateTime.toString());

                if (lastReloadDateTime.isBefore(assumedLastReloadDateTime)) {
                    delay = 0;
                } else {
                    delay = lastReloadDateTime.getMillis() - assumedLastReloadDateTime.getMillis();
                }
            }

            log("scheduled timer with delay: " + delay);
            // Repeats at a fixed rate of RELOAD_PERIOD after the first run. Timed reloads continue
            // until onPause cancels the timer.
            reloadTimer.schedule(reloadTimerTask, delay, RELOAD_PERIOD);
        } catch (IllegalStateException e) {
            // Timer.schedule throws IllegalStateException when the timer or task is already
            // cancelled or scheduled. That case is logged and the timer stays inactive.
            log("resume error");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

        // Stop reload timer
        try {
            if (reloadTimer != null) {
                // Cancelling stops further runs but does not clear lastReloadDateTime, so the next
                // onResume computes the remaining delay from it.
                reloadTimer.cancel();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Method called when map element fab is clicked.
     */
    private void onMapElementFabClicked() {
        // Dispatches on the selection's runtime type. A MapElement goes to the subclass hook. A
        // LayerElement opens external directions to its position in the subclass's directions
        // mode. With nothing selected, the click does nothing.
        setLastUIAction("onMapElementFabClicked");
        if (selectedClusterItem != null) {
            if (selectedClusterItem instanceof MapElement) {
                trackClusterItemEvent(AnalyticsUXAction.fab_clicked_map_element, selectedClusterItem);
                MapElement clusterItem = (MapElement) selectedClusterItem;
                onMapElementFabClicked(clusterItem);
            }
            if(selectedClusterItem instanceof LayerElement) {
                trackClusterItemEvent(AnalyticsUXAction.fab_clicked_layer_element, selectedClusterItem);
                startDirectionsViaIntent(selectedClusterItem.getPosition(), getDirectionsMode());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save map's save state
        Bundle mapViewSaveState = new Bundle(outState);

        try {

            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);

        } catch (Exception e) {
            // ignore
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public AbstractLocationListenerActivity getParent() {
        // Narrows the parent type. The hosting activity must be an
        // AbstractLocationListenerActivity, or this cast throws ClassCastException.
        return (AbstractLocationListenerActivity) super.getParent();
    }

    /**
     * Called when an item was clicked. Sends tracking event.
     * @param action UX action to be sent
     * @param clusterItem clicked item
     */
    public void trackClusterItemEvent(AnalyticsUXAction action, ClusterItem clusterItem) {
        // Distance in whole metres from the user to the item, with −1 when no location is known.
        // For example, Location.distanceTo returning 152.7 gives 152. Any failure, including in
        // the tracking call, is swallowed so that analytics never interrupts the UI action.
        int distance = -1;
        try {
            if (getCurrentLocation() != null) {
                distance = (int) getCurrentLocation().distanceTo(Tools.latLngToLocation(clusterItem.getPosition()));
            }
            trackEvent(action, clusterItem, distance);
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Called when map is ready after async call in initialize method
     *
     * @param googleMap map
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // final so that subclasses cannot change the setup order. They react through
        // onMapInitReady, which runs last.
        log("onMapReady");
        this.googleMap = googleMap;

        applyStyleToGoogleMapIfPresent(googleMap);

        // Waits for the first layout pass so that controlsLayout has a real position before it is
        // used for padding, then removes itself so that this runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                correctMapPadding(controlsLayout);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Turns off the built-in toolbar, my-location button, rotation and tilt. The fragment has
        // its own my-location control, and a north-up flat map is assumed.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);

        //Zoom to last state from cache
        LatLngZoom latLngZoom = CacheAdapter.getLatLngZoom(getParent());

        try {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngZoom.getLatLng(), latLngZoom.getZoom()));
        } catch (Exception e) {
            // if that doesnt work, zoom to default MapStartViewPort or MapStartLatLngCenter from config
            ArrayList<LatLng> latLngs = getRuntimeConfiguration().getMapConfiguration().getMapStartViewPort();
            if(latLngs != null) {
                log("zooming to MapStartViewPort");
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : latLngs) {
                    builder.include(latLng);
                }
                // The width-and-height form of newLatLngBounds works before the map has been laid
                // out. A screen dimension that is 0 or less is replaced by 600 px so that the
                // bounds can still be fitted.
                Point screenSize = getScreenSize();
                int w, h;
                if(screenSize.x > 0) {
                    w = screenSize.x;
                }else {
                    w = 600;
                }
                if(screenSize.y > 0) {
                    h = screenSize.y;
                }else {
                    h =  600;
                }
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), w, h, 0));
            }else {
                log("zooming to MapStartLatLngCenter");
                // The configured start zoom is truncated to an int. For example, 12.8 becomes 12.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getRuntimeConfiguration().getMapConfiguration().getMapStartLatLngCenter(), getRuntimeConfiguration().getMapConfiguration().getMapStartZoom().intValue()));
            }
        }

        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(this);

        // The blue location dot is enabled only once permission is held.
        // onLocationPermissionGranted enables it later when permission arrives after this point.
        if (hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }

        // Order matters here. layoutMap needs googleMap set and starts the layer loads. The map
        // element clusterer must exist before subclasses receive onMapInitReady and start adding
        // elements.
        layoutMap();

        setupMapElementClusterer();

        onMapInitReady();
    }

    /**
     * Shows MapElements on map. First clears and sets up the clusterer, filters invalid data before
     * adding the items.
     * @param listData MapElements
     */
    public void showMapElementsOnMap(ArrayList<MapElement> listData) {
        // Clears the old selection and its sheet first, so no sheet keeps showing an element that
        // is about to be removed. The old markers are removed, and a new clusterer and renderer
        // are built before the new items are added.
        deselectSelectedClusterItem(true);
        clearMarkerFromClusterManager(mapElementClusterManager);
        setupMapElementClusterer();

        ArrayList<MapElement> legalMapElements = new ArrayList<>();
        // Elements without a GPS position are dropped. fillDistanceView relies on this, since it
        // dereferences the position of any element it is given.
        for (MapElement mapElement : listData) {
            if (mapElement.getGPSPosition() != null) {
                legalMapElements.add(mapElement);
            }
        }
        mapElementClusterManager.addItems(legalMapElements);
        mapElementClusterManager.cluster();
    }


    /**
     * Removes all markers from given ClusterManager manually.
     * @param clusterManager the clusterManager containing the data to be removed
     */
    public void clearMarkerFromClusterManager(ClusterManager<?> clusterManager) {
        // Removes the item markers and the cluster markers from the map directly, then drops the
        // items. Passing null does nothing.
        if (clusterManager != null) {
            Collection<Marker> markers = clusterManager.getMarkerCollection().getMarkers();
            for (Marker marker : markers) {
                marker.remove();
            }

            Collection<Marker> clusterMarkers = clusterManager.getClusterMarkerCollection().getMarkers();

            for (Marker marker : clusterMarkers) {
                marker.remove();
            }
            clusterManager.clearItems();
        }
    }

    /**
     * Loads all layers data.
     */
    public void loadAllLayers() {
        // Runs on the calling thread: all existing layer markers, cluster managers and renderers
        // are removed before the worker thread starts. The worker thread draws each layer again.
        for (ClusterManager<LayerElement> clusterManager : getAllLayerElementClusterManagers()) {
            clearMarkerFromClusterManager(clusterManager);
        }
        layerClusterManagerMap.clear();
        layerElementRendererMap.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Load layers files from cache and from Webservice
                final HashSet<LayerData> allLayerData = CacheAdapter.getAllLayerData(getParent());
                // For each configured layer, cached data is used when a LayerData for the same
                // layer exists. Otherwise loadLayerData reads it or fetches it. Layers are visited
                // in configuration order.
                for (Layer layer : getLayers()) {
                    boolean found = false;
                    for (LayerData layerData : allLayerData) {
                        if (layerData.getLayer().equals(layer)) {
                            onLayerDataLoaded(layerData);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        loadLayerData(layer);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Loads layer data for a single layer.
     * @param layer the layer to be loaded
     */
    public void loadLayerData(Layer layer) {
        // Cache first. A miss queues a network request, and its response goes through the same
        // onLayerDataLoaded path as a cache hit.
        LayerData layerData = CacheAdapter.getLayerData(getParent(), layer);
        if (layerData == null) {
            // Perform Request
            GetLayerDataRequest layerDataRequest = new GetLayerDataRequest(layer) {
                @Override
                protected void deliverResponse(LayerData layerData) {
                    onLayerDataLoaded(layerData);
                }

                @Override
                public void deliverError(VolleyError error) {
                    super.deliverError(error);
                }
            };
            // Queued through the superclass. Volley delivers the response on the main thread by
            // default, and onLayerDataLoaded posts the drawing to the UI thread either way.
            addRequestToQueue(layerDataRequest);
        } else {
            onLayerDataLoaded(layerData);
        }
    }

    /**
     * Loads a single layer and shows layer on map
     * @param layerData the layer data to be shown in the map
     */
    private void onLayerDataLoaded(final LayerData layerData) {
        // Runs on worker or network threads, so lazy creation and add are synchronised with
        // readers on the UI thread. Each load appends, so a layer loaded twice appears twice.
        CacheAdapter.addLayerData(getParent(), layerData);
        synchronized (this) {
            if (layerDataList == null) {
                layerDataList = new ArrayList<>();
            }
            layerDataList.add(layerData);
        }

        // Data is always cached and kept, but only drawn when its layer is visible in the cached
        // layout. Hidden layers are drawn later, when the user switches them on.
        ArrayList<Layer> visibleMapLayers = getMapLayout().getVisibleMapLayers(getLayers());

        if (visibleMapLayers.contains(layerData.getLayer())) {

            getParent().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLayerOnMap(layerData);
                }
            });
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes whatever detail sheet is open, because a deselect requested
        // with true also hides the matching sheet.
        deselectSelectedClusterItem(true);
    }

    /**
     * Deselects a marker, removes it from selectedClusterItem variable.
     */
    public void deselectSelectedClusterItem(boolean hideBottomSheet) {
        if (selectedClusterItem != null) {
            deselectClusterItem(selectedClusterItem, hideBottomSheet);
        }
    }

    /**
     * Deselects a single marker, removes it from selectedClusterItem variable if present.
     *
     * @param clusterItem
     *            the clusteritem to be deselected
     */
    private void deselectClusterItem(ClusterItem clusterItem, boolean hideBottomSheet) {
        // Acts only when the given item is the current selection. A MapElement of type Item hides
        // the item sheet, any other MapElement type hides the location sheet, and any other item
        // is treated as a LayerElement. The selection is cleared last, after the marker has been
        // repainted unselected.
        if (selectedClusterItem != null && selectedClusterItem.equals(clusterItem)) {
            deselectMarkerOnMap(clusterItem);
            if(hideBottomSheet) {
                if (clusterItem instanceof MapElement) {
                    if(((MapElement) clusterItem).getType() == MapElementType.Item) {
                        hideMapElementItemInfo((MapElement) clusterItem);
                    }else {
                        hideMapElementLocationInfo((MapElement) clusterItem);
                    }
                }else {
                    hideLayerElementInfo((LayerElement) clusterItem);
                }
            }
            selectedClusterItem = null;
        }
    }

    /**
     * @return currently selected cluster item
     */
    public ClusterItem getSelectedClusterItem() {
        return selectedClusterItem;
    }

    /**
     * @return current active costEstimateResult or null
     */
    protected CostEstimateResult getCostEstimateResult() {
        // Default returns null. Subclasses can override it to expose an estimate.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
        // Only a successful result for the map layout settings request re-applies the traffic and
        // map type and reloads the layers. Every other result goes to the superclass.
        if (requestCode == REQUEST_MAP_LAYOUT_SETTINGS && resultCode == Activity.RESULT_OK) {
            layoutMap();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Filters ClusterItems (MapElements, LayerElements) which are inside the view bounds.
     *
     * @return list of cluster items inside view bounds
     */
    private ArrayList<LayerElement> filterVisibleClusterItems(ArrayList<LayerElement> clusterItems) {
        ArrayList<LayerElement> visibleItems = new ArrayList<>();
        // Keeps only elements inside the current visible region. Off-screen layer pins are never
        // added, so onCameraIdle must re-filter whenever the camera moves.
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

        for (LayerElement clusterItem : clusterItems) {
            if (latLngBounds.contains(clusterItem.getPosition())) {
                visibleItems.add(clusterItem);
            }
        }

        return visibleItems;
    }

    /**
     * Shows LayerData, that is contained within LatLngBounds and adds it to cluster manager
     * @param layerData layer to display on map
     */
    private void showLayerOnMap(LayerData layerData) {
        // A new cluster manager and renderer per load. Registering under the layer id replaces any
        // earlier entry for the same id in both maps.
        ClusterManager<LayerElement> clusterManager = new ClusterManager<>(getParent(), googleMap);

        LayerElementRenderer layerElementRenderer = new LayerElementRenderer(this, googleMap, layerData.getLayer(), clusterManager);
        layerElementRendererMap.put(layerData.getLayer().getId(), layerElementRenderer);
        clusterManager.setRenderer(layerElementRenderer);

        clusterManager.addItems(filterVisibleClusterItems(layerData.getLayerElements()));
        clusterManager.cluster();

        // Both listeners return true to consume the click, so the map's default marker behavior,
        // such as its info window, does not run.
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<LayerElement>() {
            @Override
            public boolean onClusterItemClick(LayerElement layerElement) {
                onLayerElementClicked(layerElement);
                return true;
            }
        });

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<LayerElement>() {
            @Override
            public boolean onClusterClick(Cluster<LayerElement> cluster) {
                return onClusterClicked(cluster);
            }
        });

        layerClusterManagerMap.put(layerData.getLayer().getId(), clusterManager);
    }

    public ClusterManager<MapElement> getMapElementClusterManager() {
        return mapElementClusterManager;
    }

    public SparseArray<ClusterManager<LayerElement>> getLayerClusterManagerMap() {
        return layerClusterManagerMap;
    }

    public SparseArray<LayerElementRenderer> getLayerElementRendererMap() {
        return layerElementRendererMap;
    }

    /**
     * Layouts map (i.e. map/traffic type).
     */
    public void layoutMap() {
        // Dereferences googleMap, so it must not be called before onMapReady. Traffic and map type
        // come from the cached layout, and all layers are then reloaded.
        googleMap.setTrafficEnabled(getMapLayout().isShowTraffic());
        googleMap.setMapType(getMapLayout().getGoogleMapType());
        loadAllLayers();
    }

    /**
     * Sets up the clusterer with data.
     */
    private void setupMapElementClusterer() {

        // Called for every new data set. The fragment receives item and cluster clicks, and the
        // renderer is built with the cached map filter.
        mapElementClusterManager = new ClusterManager<>(getParent(), googleMap);
        // Set listener for clicks to cluster items and clusters
        mapElementClusterManager.setOnClusterItemClickListener(this);
        mapElementClusterManager.setOnClusterClickListener(this);

        mapElementRenderer = new MapElementRenderer(this, googleMap, mapElementClusterManager, CacheAdapter.getMapFilter());

        mapElementClusterManager.setRenderer(mapElementRenderer);
    }

    /**
     * Called if user changed permission.
     */
    @SuppressLint("MissingPermission")
    public void onLocationPermissionGranted() {
        log("onLocationPermissionGranted");
        // Permission can arrive before the map is ready. In that case only location updates are
        // started, and onMapReady enables the dot later.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
        getParent().startListeningForLocationUpdates();
    }

    /**
     * Called if location services are disabled.
     */
    public void onLocationUnavailable() {
        // Shows an error with a settings action that opens the system location settings through
        // the parent activity.
        showError(getString(R.string.map_location_services_deactivated_message),
                getString(R.string.general_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParent().openLocationSettings();

                    }
                });


    }

    /**
     * Called if location services are enabled
     */
    public void onLocationAvailable() {
        // With no fix and no active listener, updates are started. With a fix and a ready map, the
        // camera moves there. In the remaining case, listening without a fix, nothing happens
        // until an update arrives.
        if (getCurrentLocation() == null && !getParent().isListeningForLocationUpdates()) {
            getParent().startListeningForLocationUpdates();
        } else {
            if (getCurrentLocation() != null && googleMap != null) {
                moveAndZoomToLatLng(new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
            }
        }
    }

    /**
     * Check if permissions are granted
     */
    public void onMyLocationClicked() {
        log("onMyLocationClicked");
        // Only requests permission. What follows depends on whether the parent reports permission
        // as granted or refused.
        getParent().requestLocationPermission();

    }

    @Override
    public void onLocationPermissionRefused() {
        log("onLocationPermissionRefused");
        showError(getString(R.string.error_location_permission_missing), getString(R.string.general_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParent().openLocationSettings();
            }
        });
    }

    /**
     * Selects a marker on map.
     * @param clusterItem item to be marked as selected
     */
    public void selectMarkerOnMap(ClusterItem clusterItem) {
        log("selectMarkerOnMap: " + clusterItem);
        // Null is ignored. Any previous selection is repainted unselected first. The new item is
        // then stored before onMarkerSelected so the subclass hook sees it, and its marker is
        // painted selected last.
        if (clusterItem != null) {

            if (selectedClusterItem != null) {
                deselectMarkerOnMap(selectedClusterItem);
            }

            selectedClusterItem = clusterItem;
            onMarkerSelected();
            if (clusterItem instanceof MapElement) {
                trackClusterItemEvent(AnalyticsUXAction.marker_selected_map_element, clusterItem);
            }else {
                trackClusterItemEvent(AnalyticsUXAction.marker_selected_layer_element, clusterItem);
            }

            paintMarkerForClusterItem(selectedClusterItem,true);
        }
    }

    private void paintMarkerForClusterItem(ClusterItem clusterItem, boolean selected) {
        // The icon depends on the element, the current filter, the selection flag, the keymanager
        // state and the mixed-fleet flag. Layer pins are restyled through the renderer registered
        // for their layer id. Any failure, such as a missing renderer, is only printed, and the
        // marker keeps its old icon.
        try {
            if(clusterItem instanceof MapElement) {
                MapElement mapElement = (MapElement) clusterItem;
                Marker marker = mapElementRenderer.getMarker(mapElement);
                if (marker != null) {
                    boolean keymanager = isKeymanager();
                    boolean mixedFleet = getProviderConfiguration().isMixedFleet();
                    marker.setIcon(Tools.getDescriptorForMapElement(mapElement, getMapFilter(), selected, keymanager, mixedFleet));
                }
            }
            else if(clusterItem instanceof LayerElement) {
                LayerElement layerElement = (LayerElement) clusterItem;
                LayerElementRenderer layerElementRenderer = layerElementRendererMap.get(layerElement.getLayerId());
                Marker marker = layerElementRenderer.getMarker(layerElement);
                if (marker != null) {
                    marker.setIcon(layerElementRenderer.getBitmapDescriptorForLayerElement(selected, getResources()));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return current mapFilter. Default filter == without filter.
     */
    public MapFilter getMapFilter() {
        // The default is the unfiltered filter. The same filter feeds marker icons and
        // available-item counts.
        return MapFilter.createDefault();
    }

    /**
     * @return returns true if active reservedDeviceType of reservation is keymanager, else false
     */
    private boolean isKeymanager() {
        // True only when a reservation exists, has device capabilities, and their device type is
        // Keymanager. In every other case it is false, including when there is no reservation.
        Reservation reservation = getReservation();
        boolean keymanager = false;
        if (reservation != null ) {
            if (reservation.getDeviceCapabilities() != null && reservation.getDeviceCapabilities().getDeviceType() == DeviceType.Keymanager) {
                keymanager = true;
            } else {
                keymanager = false;
            }
        }
        return keymanager;
    }


    /**
     * Shows info window for MapElements aka single vehicle items and fills text boxes accordingly.
     * @param mapElement MapElement with relevant data
     */
    private void showInfoWindowForMapElement(MapElement mapElement) {

        // The distance is filled first for both element types. Item elements then use the item
        // sheet, and every other type uses the location sheet.
        fillDistanceView(mapElement);

        if(mapElement.getType() == MapElementType.Item) {
            fillClusterItemBottomSheet(mapElement);
            showMapElementItemInfo(mapElement);
        }else {
            fillMapElementLocationBottomSheet(mapElement);
            showMapElementLocationInfo(mapElement);
        }
    }

    /**
     * Fills Textfields for location markers
     * @param mapElement
     */
    public void fillMapElementLocationBottomSheet(MapElement mapElement) {
        // The location sheet shows only the element's name here. Its distance is set by
        // fillDistanceView.
        TextView titleTextView = (TextView) view.findViewById(R.id.map_element_location_textView_title);
        titleTextView.setText(mapElement.getName());
    }

    /**
     * Shows info window for KML pins and fills text boxes accordingly.
     * @param layerElement LayerElement with relevant data
     */
    private void showInfoWindowForLayerElement(final LayerElement layerElement) {
        // The sheet is opened before its contents are filled. The fill then checks whether the
        // description is marqueed and wires the description tap.
        showLayerElementInfo(layerElement);
        fillLayerElementInfoWindow(layerElement);
    }

    /**
     * Fills views with contents from layer element.
     * @param layerElement the layer element to be used.
     */
    private void fillLayerElementInfoWindow(final LayerElement layerElement) {

        TextView titleTextView = (TextView) view.findViewById(R.id.map_layer_info_window_textView_title);
        TextView descTextView = (TextView) view.findViewById(R.id.map_layer_info_window_textView_desc);
        Button websiteButton = (Button) view.findViewById(R.id.map_layer_info_window_button_website);

        titleTextView.setText(layerElement.getName());
        // A description opens a tap-to-expand dialog only when the text is marqueed, which
        // initRemarkLayout decides. An empty or null description hides the view.
        if (layerElement.getDescription() != null && !layerElement.getDescription().isEmpty()) {
            descTextView.setVisibility(View.VISIBLE);
            GeneralTools.putTextToTextViewInclLinks(descTextView, layerElement.getDescription());
            boolean marqueed = ViewTools.isMarqueed(descTextView);
            initRemarkLayout(descTextView, marqueed);
        }
        else {
            descTextView.setVisibility(View.GONE);
        }

        TextView distanceView = (TextView) view.findViewById(R.id.map_layer_info_window_textView_distance);
        // The unknown-distance text is set first. fillDistanceView then overwrites it with the
        // formatted distance when it can.
        distanceView.setText(R.string.distance_unknown);
        fillDistanceView(layerElement);

        final String website = layerElement.getWebsite();
        if(website != null && !website.isEmpty()) {
            websiteButton.setVisibility(View.VISIBLE);
            // A new listener is set on every fill, so the button always opens the website of the
            // element currently shown.
            websiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURL(website);
                }
            });
        }else {
            websiteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills views with contents from cluster item.
     * @param clusterItem the cluster item to be used.
     */
    private void fillClusterItemBottomSheet(final ClusterItem clusterItem) {
        // Fills the distance, then dispatches on the item's type to the matching info window
        // filler.
        fillDistanceView(clusterItem);
        if (clusterItem instanceof MapElement) {
            final MapElement mapElement = (MapElement) clusterItem;
            fillMapElementInfoWindow(mapElement);
        } else if (clusterItem instanceof LayerElement) {
            final LayerElement layerElement = (LayerElement) clusterItem;
            fillLayerElementInfoWindow(layerElement);
        }
    }

    /**
     * Fills infoWindow for given MapElement.
     * @param mapElement MapElement with relevant data
     */
    public void fillMapElementInfoWindow(final MapElement mapElement) {
    }

    /**
     * Fills distance, shows or hides view
     * @param clusterItem the cluster item to be used.
     */
    public void fillDistanceView(final ClusterItem clusterItem) {
        final Activity activity = getActivity();
        // Returns early when the fragment is detached or no item is given, since resource and view
        // lookups would fail.
        if (activity == null || clusterItem == null) {
            return;
        }
        View distanceLayout = view.findViewById(R.id.map_info_window_layout_distance);

        // Both distance rows get the same navigation prompt, whichever kind of item is shown.
        distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDistanceClicked();
            }
        });

        View layerDistanceLayout = view.findViewById(R.id.map_layer_info_window_layout_distance);

        layerDistanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDistanceClicked();
            }
        });

        if (clusterItem instanceof MapElement) {
            MapElement mapElement = (MapElement)clusterItem;
            // Item and location elements show their distance in different sheets, so the TextView
            // is chosen by type. The GPS position is assumed non-null, which showMapElementsOnMap
            // guarantees for elements it added.
            if(mapElement.getType() == MapElementType.Item) {
                TextView distanceView = (TextView) view.findViewById(R.id.map_info_window_textView_distance);
                distanceView.setText(Tools.formatDistance(getParent(), getString(R.string.distance_unknown),
                        getCurrentLocation(), mapElement.getGPSPosition().toLocation()));
            }else {
                TextView distanceView = (TextView) view.findViewById(R.id.map_element_location_textView_distance);
                distanceView.setText(Tools.formatDistance(getParent(), getString(R.string.distance_unknown),
                                getCurrentLocation(), mapElement.getGPSPosition().toLocation()));
            }

        } else if (clusterItem instanceof LayerElement) {
            LayerElement layerElement = (LayerElement) clusterItem;
            TextView distanceView = (TextView) view.findViewById(R.id.map_layer_info_window_textView_distance);
            // Builds a Location from the pin's LatLng. The provider name is only a label and plays
            // no part in the distance.
            Location location = new Location("");
            location.setLatitude(layerElement.getPosition().latitude);
            location.setLongitude(layerElement.getPosition().longitude);
            distanceView.setText(Tools.formatDistance(getParent(), getString(R.string.distance_unknown),
                    getCurrentLocation(), location));
        }
    }

    /**
     * Called when user clicks on distance in popup
     */
    private void onDistanceClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent(), getParent().getDialogStyle());

        builder.setMessage(R.string.map_start_navigation_question).setPositiveButton(R.string.general_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the selection at the moment Yes is pressed, not at the moment the
                        // dialog opened.
                        startDirectionsViaIntent(selectedClusterItem.getPosition(), getDirectionsMode());
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * @return get number of available items of a map element (taking map filter into account)
     */
    public int getNumberOfAvailableItemsFiltered(MapElement mapElement) {
        // Free-floating-only mode returns the raw count. Otherwise the count is reduced by the
        // current map filter.
        return isFreeFloatingOnly() ? mapElement.getNumberOfAvailableItems() :
                Tools.getNumberOfAvailableItemsFiltered(getMapFilter(), mapElement);
    }



    /**
     * Initializes the remark/description layout/TextView.
     */
    public void initRemarkLayout(View remarkLayout, boolean marqueed) {
        // A marqueed (truncated) text gets the theme's ripple background and a click that opens
        // the full text. Otherwise the background and click are cleared, so no stale handler
        // remains from a previous item.
        if (marqueed) {
            TypedValue outValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            remarkLayout.setBackgroundResource(outValue.resourceId);
            remarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemarkClicked();
                }
            });
        } else {
            remarkLayout.setBackgroundResource(0);
            remarkLayout.setOnClickListener(null);
        }
    }

    /**
     * @return true if map element is displayed as an item, not as a station
     */
    private boolean isMapElementDisplayedAsItem(MapElement mapElement) {
        // True when exactly one item remains after filtering and the subclass does not force
        // station display. For example, two available items, or station mode, make it false.
        return getNumberOfAvailableItemsFiltered(mapElement) == 1 && !shouldDisplayMapElementsAsStation();
    }

    /**
     * Called if user clicks onto remark (description). Opens dialog with full remark.
     */
    private void onRemarkClicked() {
        log("onRemarkClicked");
        // The dialog opens only when the description exists and its TextView is actually marqueed.
        // A text that fits on screen needs no dialog.
        if (getSelectedClusterItem() instanceof MapElement) {
            MapElement mapElement = (MapElement) getSelectedClusterItem();
            if (GeneralTools.stringExists(mapElement.getDescription())) {
                // DESCRIPTION
                // check if TextView is marqueed
                TextView tvRemark = (TextView) view.findViewById(R.id.map_info_window_textView_remark);
                if (ViewTools.isMarqueed(tvRemark)) {
                    showRemarkDialog(mapElement);
                }
            }
        }
        if (getSelectedClusterItem() instanceof LayerElement) {
            LayerElement layerElement = (LayerElement) getSelectedClusterItem();

            if(GeneralTools.stringExists(layerElement.getDescription())) {
                TextView tvRemark = (TextView) view.findViewById(R.id.map_layer_info_window_textView_desc);

                if(ViewTools.isMarqueed(tvRemark)) {
                    showRemarkDialog(layerElement);
                }
            }
        }
    }

    /**
     * Shows dialog with description of a map element or layer element.
     * @param clusterItem the cluster item
     */
    private void showRemarkDialog(ClusterItem clusterItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent(), getParent().getDialogStyle());
        if (clusterItem instanceof MapElement) {

            MapElement mapElement = (MapElement) clusterItem;
            builder.setTitle(mapElement.getName());

            String desc = mapElement.getDescription();
            // For elements shown as a single item, the representative item's remark replaces the
            // element description when it has one. If both are null, no dialog is shown.
            if (isMapElementDisplayedAsItem(mapElement) && mapElement.getRepresentativeItem().getRemark() != null) {
                desc = mapElement.getRepresentativeItem().getRemark();
            }
            if (desc == null) return;

            SpannableString s = GeneralTools.getLinkifySpannableStringForString(desc);

            builder.setMessage(s);
        }else if(clusterItem instanceof LayerElement) {
            LayerElement layerElement = (LayerElement) clusterItem;

            builder.setTitle(layerElement.getName());

            SpannableString s = GeneralTools.getLinkifySpannableStringForString(layerElement.getDescription());
            // Adds web, email, phone and map links on top of the linkified string.
            Linkify.addLinks(s, Linkify.ALL);

            builder.setMessage(s);
        }

        // Set up the OK button
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Show the Alert Dialog box
        AlertDialog alertDialog = builder.show();

        // Have the following line to support clicks on the Hyperlink
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        // Must run after show(), because the message TextView exists only once the dialog is
        // built. LinkMovementMethod makes the link spans clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called when back button is pressed.
     */
    public boolean onBackPressed() {
        // Back first clears a selection and its sheet. Otherwise it closes an open settings sheet.
        // false tells the caller that nothing was consumed, which also happens when the settings
        // behavior is not yet set up.
        boolean handled = true;
        if (getSelectedClusterItem() != null) {
            deselectSelectedClusterItem(true);
        }
        // Close map bottom sheet settings
        else {
            try {
                if (mBottomSheetBehaviorMapSettings.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    hideMapSettings();
                } else {
                    handled = false;
                }
            } catch (Exception e) {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Move to selected marker.
     */
    public void zoomToSelectedClusterItem() {
        // Does nothing without a selection. The zoom follows moveAndZoomToLatLng's rule and is
        // never lowered below MAP_ELEMENT_ZOOM.
        if (selectedClusterItem != null) {
            moveAndZoomToLatLng(selectedClusterItem.getPosition());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // In drive mode the reload icon and its progress bar swap places, so only one of them is
        // visible at a time.
        if (inDrive()) {
            if (loading) {
                view.findViewById(R.id.map_progress_bar_reload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.map_imageView_reload).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.map_progress_bar_reload).setVisibility(View.GONE);
                view.findViewById(R.id.map_imageView_reload).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zooms to a given position, setting the max of current and constant zoom.
     * @param position the latlng to be zoomed to on the map
     */
    public void moveAndZoomToLatLng(LatLng position) {
        // Never zooms out: for example, zoom 15 goes to 17, while 18.5 stays 18.5.
        float zoom = Math.max(MAP_ELEMENT_ZOOM, googleMap.getCameraPosition().zoom);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), ZOOM_ANIMATION_DURATION, null);
    }

    /**
     * Checks if given view is visible. If so, corrects map padding.
     * @param view View to be checked for visibility
     */
    public void correctMapPadding(View view) {

        // The bottom padding keeps the visible map above the given view: screen height minus the
        // view's top minus the status bar height. For example, 1920 − 1400 − 72 gives 448 px. A
        // hidden or null view leaves the padding unchanged.
        if (view != null && view.getVisibility() == View.VISIBLE) {

            Point screenSize = getScreenSize();
            int topPadding = 0;

            int editTextLocation;
            try {
                // The top padding clears the menu frame plus 20 px. When that frame is missing,
                // the lookup throws, and only the controls layout falls back to the theme's action
                // bar size. Other views then get a top padding of 0.
                editTextLocation = this.view.findViewById(R.id.map_frameLayout_menu).getBottom();
                topPadding = editTextLocation + 20;
            }catch (Exception e) {
                if(view.getId() == controlsLayout.getId()) {
                    TypedArray a = getParent().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize });
                    int attributeResourceId = (int) a.getDimension(0, 0);
                    topPadding = attributeResourceId;
                    a.recycle();
                }
            }

            try {
                googleMap.setPadding(0, topPadding, 0, screenSize.y - view.getTop() - getStatusBarHeight());
            }catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Deselects marker and resets marker icon.
     * @param clusterItem clusterItem to be deselected
     */
    private void deselectMarkerOnMap(ClusterItem clusterItem) {
        // Repaints the marker as unselected, then notifies the subclass. Null is ignored.
        if (clusterItem != null) {
            paintMarkerForClusterItem(clusterItem, false);
            onDeselectMarker(clusterItem);
        }
    }

    // GoogleMap callbacks
    @Override
    public boolean onClusterItemClick(MapElement mapElement) {
        // Returning true consumes the click, so the map does not apply its default marker
        // behavior.
        onMapElementClicked(mapElement);
        return true;
    }

    /**
     * Called when user clicks a map element.
     *
     * @param mapElement the clicked map element
     */
    public void onMapElementClicked(MapElement mapElement) {
        setLastUIAction("onMapElementClicked");
        // The sheet is hidden only when the kind of item changes. Tapping another Item while an
        // Item is selected keeps the same sheet open and refills it, which avoids a hide-and-show
        // flicker.
        deselectSelectedClusterItem(!isClusterItemOfSameTypeAsSelectedClusterItem(mapElement));
        selectMarkerOnMap(mapElement);
        showInfoWindowForMapElement(mapElement);
    }


    /**
     * @return true if clusterItem is instance of same class as currently selected cluster item.
     */
    private boolean isClusterItemOfSameTypeAsSelectedClusterItem(ClusterItem clusterItem) {
        // MapElements count as the same kind only when their MapElementType matches. Other items
        // compare by the runtime class of the current selection. With no selection, the result is
        // false, so the sheet is hidden.
        if (selectedClusterItem != null) {
            if (clusterItem instanceof MapElement && selectedClusterItem instanceof MapElement) {
                return ((MapElement) clusterItem).getType() == ((MapElement) selectedClusterItem).getType();
            }
            return selectedClusterItem.getClass().isInstance(clusterItem);
        }
        return false;
    }

    /**
     * Called when user clicks on layer element.
     *
     * @param layerElement the clicked layer element
     */
    public void onLayerElementClicked(LayerElement layerElement) {
        setLastUIAction("onLayerElementClicked");
        deselectSelectedClusterItem(!isClusterItemOfSameTypeAsSelectedClusterItem(layerElement));
        selectMarkerOnMap(layerElement);
        showInfoWindowForLayerElement(layerElement);
    }

    @Override
    public boolean onClusterClick(Cluster<MapElement> cluster) {
        // Shares the zoom logic with layer clusters.
        return onClusterClicked(cluster);
    }

    /**
     * Handles cluster click. Zooms to cluster content.
     *
     * @param cluster the clicked cluster
     * @return true if cluster was clicked
     */
    private boolean onClusterClicked(Cluster<? extends ClusterItem> cluster) {
        setLastUIAction("onClusterClicked");
        // Zoom to cluster
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Fits the camera to the bounds of every item in the cluster with 150 px padding, which
        // usually splits the cluster at the new zoom. The return value true consumes the click.
        for (ClusterItem clusterItem : cluster.getItems()) {
            builder.include(clusterItem.getPosition());
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150), ZOOM_ANIMATION_DURATION, null);
        return true;
    }

    /**
     * Called when reload button is clicked.
     *
     * @param view
     *            the clicked button.
     */
    public void onReloadClicked(View view) {
        setLastUIAction("onReloadClicked");
        // Offline, the reload is skipped and the parent shows its no-connection error. The
        // selection is kept in that case.
        if (GeneralTools.isOnline(getParent())) {
            deselectSelectedClusterItem(true);
            onReload();
        } else {
            getParent().showNoInternetConnectionError();
        }
    }

    public void onUpdateLocation(Location location) {
        // Each location update only refreshes the open info window. The default implementation
        // does nothing.
        updateInfoWindow();
    }

    /**
     * Updates current info window. Override in subclass.
     */
    public void updateInfoWindow() {

    }

    /**
     * @return last camera position
     */
    public CameraPosition getLastCameraPosition() {
        return lastCameraPosition;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    @Override
    public void onCameraIdle() {
        // Every time the camera settles, this saves the position, caches it for the next start,
        // tracks the visible bounds when not in drive mode, and re-clusters all markers.
        lastCameraPosition = getGoogleMap().getCameraPosition();

        setLastUIAction("onCameraChange");

        // save position in cache
        LatLngZoom latLngZoom = new LatLngZoom(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, googleMap.getCameraPosition().zoom);
        CacheAdapter.setLatLngZoom(getParent(), latLngZoom);

        if(!inDrive()) {
            // get netLatLngBounds of camera
            LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            LatLng northeast = latLngBounds.northeast;
            LatLng southwest = latLngBounds.southwest;
            // Records the north-east and south-west corners of the visible region as one label.
            trackEvent(AnalyticsCategory.Map.name(), AnalyticsMapAction.camera_changed.name(), "NE(" + northeast.latitude + "," + northeast.longitude + ");SW(" + southwest.latitude + "," + southwest.longitude + ")");
        }

        maxZoomLevel = googleMap.getMaxZoomLevel();

        if (mapElementClusterManager != null) {
            // The map element manager is told directly, because the map's idle listener is this
            // fragment rather than the cluster manager.
            mapElementClusterManager.onCameraIdle();
        }

        // Update camera postion for all visible layers
        for (LayerData layerData : getLayerDataForVisibleLayers()) {
            ClusterManager<LayerElement> clusterManager = layerClusterManagerMap.get(layerData.getLayer().getId());
            if (clusterManager != null) {
                // Layer pins are rebuilt from the full layer data, filtered to the new visible
                // region. Pins that scrolled into view appear, and pins that scrolled out are
                // dropped.
                clusterManager.clearItems();
                clusterManager.addItems(filterVisibleClusterItems(layerData.getLayerElements()));
                clusterManager.cluster();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        setLastUIAction("onMarkerClick");
        // Let the clusterManager handle the event
        if (mapElementClusterManager != null && mapElementClusterManager.onMarkerClick(marker)) {
            return true;
        }

        for (ClusterManager<LayerElement> clusterManager : getAllLayerElementClusterManagers()) {
            if (clusterManager.onMarkerClick(marker)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the layer data for visible layers (== 'checked' ones).
     * @return list with visible layer data.
     */
    private ArrayList<LayerData> getLayerDataForVisibleLayers() {
        // Visibility comes from the cached layout. The list is copied under the same lock that
        // onLayerDataLoaded uses, so the caller can iterate without holding it.
        ArrayList<Layer> visibleMapLayers = getMapLayout().getVisibleMapLayers(getLayers());

        ArrayList<LayerData> result = new ArrayList<>();

        synchronized (this) {
            if (layerDataList != null) {
                for (LayerData layerData : layerDataList) {
                    if (visibleMapLayers.contains(layerData.getLayer())) {
                        result.add(layerData);
                    }
                }
            }
        }

        return result;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    private ArrayList<ClusterManager<LayerElement>> getAllLayerElementClusterManagers() {
        ArrayList<ClusterManager<LayerElement>> result = new ArrayList<>();
        // SparseArray has no iterator, so entries are read by index through keyAt.
        for (int i = 0; i < layerClusterManagerMap.size(); i++) {
            int key = layerClusterManagerMap.keyAt(i);
            result.add(layerClusterManagerMap.get(key));
        }
        return result;
    }

    public void clearMapElements() {
        // Clears only map elements. Layer pins and geofences stay on the map.
        if (mapElementClusterManager != null) {
            clearMarkerFromClusterManager(mapElementClusterManager);
        }
    }

    public void showGeoFenceForSelectedMapElement() {
        ClusterItem selectedClusterItem = getSelectedClusterItem();

        if(selectedClusterItem != null && selectedClusterItem instanceof MapElement) {
            MapElement selectedMapElement = (MapElement) selectedClusterItem;
            int locationId;
            // An Item is fenced by its representative item's location id, and any other element by
            // its own id. A LayerElement selection or no selection does nothing.
            if(selectedMapElement.getType() == MapElementType.Item) {
                locationId = selectedMapElement.getRepresentativeItem().getLocationId();
            }else {
                locationId = selectedMapElement.getId();
            }
            showGeoFenceForLocation(locationId);
        }
    }


    /**
     * Shows the geofence for a locationId
     * @param locationId id of the location to be geofenced
     * @return polygon set on map
     */

    public Polygon showGeoFenceForLocation(int locationId) {
        // The single-argument form replaces any fences already shown.
        return showGeoFenceForLocation(locationId, true);
    }

    public Polygon showGeoFenceForLocation(int locationId, boolean hideOthers) {
        // Existing fences are cleared only when others should be hidden and some exist. When no
        // polygon options come back, nothing is drawn and null is returned.
        PolygonOptions polygonOptions = createGeoFencePolygonOptionsForLocation(locationId);
        if(activeGeoFences.size() > 0 && hideOthers) {
            try {
                clearGeoFences();
            } catch (Exception e) {
                // Ignore
            }
        }

        Polygon polygon = null;

        if(polygonOptions != null) {
            polygon = getGoogleMap().addPolygon(polygonOptions);
            activeGeoFences.add(polygon);
        }

        return polygon;
    }

    /**
     * Initialized at declaration, so it is non-null before initialize runs.
     */
    private List<Polygon> activeGeoFences = new ArrayList<>();

    public List<Polygon> getActiveGeoFences() {
        return activeGeoFences;
    }

    public void setActiveGeoFences(List<Polygon> activeGeoFences) {
        this.activeGeoFences = activeGeoFences;
    }

    public Location getCurrentLocation() {
        // Delegates to the parent activity. The result is null until a fix arrives.
        return getParent().getCurrentLocation();
    }

    @Override
    public void onClick(View v) {
        // Handles only the four map control ids. Every other view's click is ignored.
        if(v.getId() == R.id.map_imageView_layers) {
            onLayersClicked();
        }else if(v.getId() == R.id.map_imageView_myLocation) {
            onMyLocationClicked();
        }else if(v.getId() == R.id.map_imageView_menu) {
            onMenuClicked(v);
        }else if(v.getId() == R.id.map_imageView_reload) {
            onReloadClicked(v);
        }
    }

    public MapElementRenderer getMapElementRenderer() {
        return mapElementRenderer;
    }


    /**
     * @return current active estimateResult or null
     */
    protected EstimateResult getEstimateResult() {
        return null;
    }

    /**
     * Abstract Methods
     **/
    public abstract boolean inDrive();

    public abstract void onMenuClicked(View view);

    protected abstract void onTimedReload();

    protected abstract void onReload();

    protected abstract void onDeselectMarker(ClusterItem clusterItem);

    protected abstract void onMarkerSelected();

    protected abstract void onMapInitReady();

    public abstract void onGeoFencesReady();

    protected abstract void onMapElementFabClicked(MapElement mapElement);

    protected abstract int getFABImageResForMapElement(MapElement mapElement);

    protected abstract boolean shouldDisplayMapElementsAsStation();

    /**
     * Empty by default.
     */
    public void onReservationOfferClicked(ReservationOffer reservationOffer) {
    }

    protected abstract DirectionsMode getDirectionsMode();


    public void onLayersClicked() {
        // The click is tracked before the settings sheet is opened.
        trackUXEvent(AnalyticsUXAction.map_settings_clicked);
        showMapSettings();
    }

    //BottomSheet Handling

    /**
     * Shows bottom sheet with map settings.
     */
    public void showMapSettings() {
        try {
            // The behavior is null before initialize runs. The exception is swallowed, so these
            // calls are silent no-ops until then.
            mBottomSheetBehaviorMapSettings.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Hides the bottom sheet with map settings.
     */
    @SuppressWarnings("ConstantConditions")
    public void hideMapSettings() {
        try {
            mBottomSheetBehaviorMapSettings.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void showMapElementItemInfo(MapElement mapElement) {
        // Controls are slid away before the sheet rises, so the two do not overlap.
        hideControls();
        try {
            mBottomSheetBehaviorMapElementItem.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
            // Ignore
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void hideMapElementItemInfo(MapElement clusterItem) {
        // Controls come back and the map padding is recalculated before the sheet is hidden, so
        // the padding does not wait for the sheet's state callback.
        showControls();
        correctMapPadding(controlsLayout);
        try {
            mBottomSheetBehaviorMapElementItem.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void showMapElementLocationInfo(MapElement mapElement) {
        hideControls();
        try {
            // A sheet that is already collapsed produces no state callback. In that case the
            // padding and camera move are done here directly. Otherwise the collapse callback does
            // them.
            if (mBottomSheetBehaviorMapElementLocation.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                correctMapPadding(bottomSheetViewMapElementLocation);
                moveAndZoomToLatLng(mapElement.getPosition());
            } else {
                mBottomSheetBehaviorMapElementLocation.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void hideMapElementLocationInfo(MapElement mapElement) {
        showControls();
        correctMapPadding(controlsLayout);
        try {
            mBottomSheetBehaviorMapElementLocation.setState(BottomSheetBehavior.STATE_HIDDEN);
            // The location FAB is hidden explicitly, because this sheet's callback does not hide
            // its FAB on a programmatic hide.
            fabMapElementLocation.hide();
        } catch (Exception e) {
            // Ignore
        }
    }

    public void showLayerElementInfo(LayerElement layerElement) {
        hideControls();
        try {
            mBottomSheetBehaviorLayerElement.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
            // Ignore
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void hideLayerElementInfo(LayerElement clusterItem) {
        showControls();
        correctMapPadding(controlsLayout);
        try {
            mBottomSheetBehaviorLayerElement.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void showControls() {
        showViewFromBottom(controlsLayout);
    }

    public void hideControls() {
        hideViewToBottom(controlsLayout);
    }

    /**
     * Hides the bottom sheet if it is expanded and user touches outside of it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press outside the expanded settings sheet closes it and consumes the event. Presses
        // inside it, other actions and other sheet states return false, so they pass through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBottomSheetBehaviorMapSettings.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottomSheetViewMapSettings.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    mBottomSheetBehaviorMapSettings.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Hides view to bottom
     */
    private static void hideViewToBottom(final View view) {
        // Slides the view down by its own height while fading it out, and sets it to GONE at the
        // end so that it no longer takes touches.
        view.animate()
                .translationY(view.getHeight())
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows view from bottom
     */
    private static void showViewFromBottom(final View view) {
        // Made visible before the animation starts so the slide-in can be seen, and set visible
        // again at the end in case another listener had hidden it.
        view.setVisibility(View.VISIBLE);
        view.animate()
                .translationY(0)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void clearGeoFences() {

        // Null and already invisible polygons are skipped. The list is cleared in every case, so
        // they are no longer tracked.
        for (Polygon activeGeoFence : getActiveGeoFences()) {
            if(activeGeoFence != null) {
                if(activeGeoFence.isVisible()){
                    activeGeoFence.remove();
                }
            }
        }
        getActiveGeoFences().clear();
    }
}
