/*
 * Persists app state in the Paper key-value store through static getters and setters. Most values
 * live in the default book under fixed keys; geo fences and smart-access command results each have
 * a book of their own, keyed by location ID and reservation ID. Layer data and question
 * definitions are changed by reading the whole stored value, changing it in memory and writing it
 * back. Some getters supply a default when nothing is stored, others return null.
 */
package com.zendavio.basebookingapp.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.layers.Layer;
import com.zendavio.basebookingapp.layers.LayerData;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.Driver;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.ProviderConfiguration;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.QuestionAskTime;
import com.zendavio.cocosoftrestapi.geojson.Feature;
import com.zendavio.cocosoftrestapi.geojson.FeatureCollection;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.tools.DateTypeAdapter;
import com.zendavio.cocosoftrestapi.tools.UTCDateTimeTypeAdapter;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class CacheAdapter {

    /**
     * Keys in the default book; each setter overwrites whatever its key held before.
     */
    private static final String RUNTIME_CONFIG_KEY = "runtime_config";
    private static final String USE_ANALYTICS_KEY = "use_analytics";
    private static String REQUEST_PARAMETER_KEY = "request_parameter";
    private static String PROFILE_KEY = "profile";
    private static String SELECTED_CUSTOMER_KEY = "selected_customer";
    private static String PROVIDER_CONFIG_KEY = "provider_config";
    private static String RESERVATIONS_KEY = "reservations";
    private static String GEO_FENCES_KEY = "geo_fences";
    private static String LAYER_DATA_KEY = "layer_data";
    private static String DRIVERS_KEY = "drivers";
    private static String MAP_LAYOUT_KEY = "mapLayout";
    private static String MAP_FILTER_KEY = "mapFilter";
    private static String QUESTION_DEFINITIONS_KEY = "questionDefinitions";
    private static String LAST_USED_KM_KEY = "lastUsedKM";
    private static String LAT_LNG_ZOOM_KEY = "latLngZoom";
    private static String DEFAULT_DURATION = "default_duration";
    /**
     * Shared Gson instance with adapters for java.util.Date and Joda DateTime, handed out through
     * getGson; the Paper calls in this class do not use it.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .registerTypeAdapter(DateTime.class, new UTCDateTimeTypeAdapter())
            .create();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Clears request parameter, profile, selected customer, drivers, provider configuration,
     * reservations, layer data, question definitions and the whole geo-fence book. Runtime
     * configuration, analytics choice, map layout and filter, last kilometres, map position,
     * default duration and smart-access results are kept.
     */
    public static void clear(AbstractWebserviceActivity context) {
        Paper.book().delete(REQUEST_PARAMETER_KEY);
        Paper.book().delete(PROFILE_KEY);
        Paper.book().delete(SELECTED_CUSTOMER_KEY);
        Paper.book().delete(DRIVERS_KEY);
        Paper.book().delete(PROVIDER_CONFIG_KEY);
        Paper.book().delete(RESERVATIONS_KEY);
        Paper.book().delete(LAYER_DATA_KEY);
        Paper.book().delete(QUESTION_DEFINITIONS_KEY);
        removeAllGeoFences(context);
    }

    public static RequestParameter getRequestParameter(AbstractWebserviceActivity context) {
        // Returns null when nothing is stored, as do the other getters that pass no default.
        return Paper.book().read(REQUEST_PARAMETER_KEY);
    }

    public static void setRequestParameter(AbstractWebserviceActivity context, RequestParameter requestParameter) {
        Paper.book().write(REQUEST_PARAMETER_KEY, requestParameter);
    }

    public static Profile getProfile(AbstractWebserviceActivity context) {
        return Paper.book().read(PROFILE_KEY);
    }

    public static void setProfile(AbstractWebserviceActivity context, Profile profile) {
        Paper.book().write(PROFILE_KEY, profile);
    }

    public static Customer getSelectedCustomer(AbstractWebserviceActivity context) {
        return Paper.book().read(SELECTED_CUSTOMER_KEY);
    }

    public static void setSelectedCustomer(AbstractWebserviceActivity context, Customer customer) {
        Paper.book().write(SELECTED_CUSTOMER_KEY, customer);
    }

    public static ProviderConfiguration getProviderConfiguration(AbstractWebserviceActivity context) {
        return Paper.book().read(PROVIDER_CONFIG_KEY);
    }

    public static void setProviderConfiguration(AbstractWebserviceActivity context, ProviderConfiguration providerConfiguration) {
        Paper.book().write(PROVIDER_CONFIG_KEY, providerConfiguration);
    }

    public static void clearReservations(AbstractWebserviceActivity context) {
        Paper.book().delete(RESERVATIONS_KEY);
    }

    public static ArrayList<Reservation> getReservations(AbstractWebserviceActivity context) {
        // An empty list is returned when no reservations are stored, so callers can iterate
        // without a null check.
        ArrayList<Reservation> reservations = Paper.book().read(RESERVATIONS_KEY);
        if (reservations == null) {
            reservations = new ArrayList<>();
        }

        return reservations;
    }

    public static void setReservations(AbstractWebserviceActivity context, ArrayList<Reservation> reservations) {
        Paper.book().write(RESERVATIONS_KEY, reservations);
    }

    public static ArrayList<Driver> getDrivers(AbstractWebserviceActivity context) {
        return Paper.book().read(DRIVERS_KEY);
    }

    public static void setDrivers(AbstractWebserviceActivity context, ArrayList<Driver> drivers) {
        Paper.book().write(DRIVERS_KEY, drivers);
    }

    public static RuntimeConfiguration getRuntimeConfiguration(AbstractWebserviceActivity context) {
        return Paper.book().read(RUNTIME_CONFIG_KEY);
    }

    public static void setRuntimeConfiguration(AbstractWebserviceActivity context, RuntimeConfiguration runtimeConfiguration) {
        Paper.book().write(RUNTIME_CONFIG_KEY, runtimeConfiguration);
    }

    public static MapLayout getMapLayout(AbstractWebserviceActivity context) {
        // Without a stored layout a fresh MapLayout is returned but not written back; it is saved
        // only through setMapLayout.
        MapLayout mapLayout = Paper.book().read(MAP_LAYOUT_KEY);
        if (mapLayout == null) {
            mapLayout = new MapLayout();
        }

        return mapLayout;
    }

    public static void setMapLayout(AbstractWebserviceActivity context, MapLayout mapLayout) {
        Paper.book().write(MAP_LAYOUT_KEY, mapLayout);
    }

    public static MapFilter getMapFilter() {
        MapFilter mapFilter = Paper.book().read(MAP_FILTER_KEY);

        if (mapFilter == null) {
            // Likewise MapFilter.createDefault() supplies a filter without storing it.
            mapFilter = MapFilter.createDefault();
        }

        return mapFilter;
    }

    public static void setMapFilter(MapFilter mapFilter) {
        Paper.book().write(MAP_FILTER_KEY, mapFilter);
    }

    // region GeoFences:

    private static int getLocationIdFromGeoFence(FeatureCollection fc) {
        // Takes the location ID from the first feature's properties; a collection without features
        // throws here and is not stored.
        return ((Feature) fc.getFeatures().get(0)).getProperties().getLocationId();
    }

    public static void addGeoFences(List<FeatureCollection> geoFenceList) {
        for (FeatureCollection fc : geoFenceList) {
            // Each collection is written under its location ID as a string, so a later one with
            // the same ID replaces the earlier; location 42 is stored under "42".
            Paper.book(GEO_FENCES_KEY).write(String.valueOf(getLocationIdFromGeoFence(fc)), fc);
        }
    }

    public static void addGeoFence(AbstractWebserviceActivity context, FeatureCollection fc) {
        Paper.book(GEO_FENCES_KEY).write(String.valueOf(getLocationIdFromGeoFence(fc)), fc);
    }

    public static void removeAllGeoFences(AbstractWebserviceActivity context) {
        // Deletes the entire geo-fence book at once rather than single keys.
        Paper.book(GEO_FENCES_KEY).destroy();
    }

    public static boolean containsGeoFence(AbstractWebserviceActivity context, int locationId) {
        return getGeoFence(context, locationId) != null;
    }

    public static FeatureCollection getGeoFence(AbstractWebserviceActivity context, int locationId) {
        // Uses the same string form of the ID as the writers; null means no fence is stored for
        // that location.
        return Paper.book(GEO_FENCES_KEY).read(String.valueOf(locationId));
    }

    public static boolean containsAnyGeofences() {
        return Paper.book(GEO_FENCES_KEY).getAllKeys().size() > 0;
    }

    // endregion

    // region Layer Data:

    public static void addLayerData(AbstractWebserviceActivity context, LayerData layerData) {
        // If an equal LayerData is already in the set, HashSet.add keeps the stored one and the
        // new object is dropped before the set is written back.
        HashSet<LayerData> layerDataHashSet = getAllLayerData(context);
        layerDataHashSet.add(layerData);
        setLayerData(context, layerDataHashSet);
    }

    public static LayerData getLayerData(AbstractWebserviceActivity context, Layer layer) {
        HashSet<LayerData> layerDataHashSet = getAllLayerData(context);

        LayerData res = null;

        // Linear search returning the first entry whose layer equals the given one, or null when
        // none matches.
        for (LayerData layerData : layerDataHashSet) {
            if (layerData.getLayer().equals(layer)) {
                res = layerData;
                break;
            }
        }

        return res;
    }

    public static HashSet<LayerData> getAllLayerData(AbstractWebserviceActivity context) {
        HashSet<LayerData> layerDataHashSet = Paper.book().read(LAYER_DATA_KEY);
        if (layerDataHashSet == null) {
            layerDataHashSet = new HashSet<>();
        }

        return layerDataHashSet;
    }

    public static void setLayerData(AbstractWebserviceActivity context, HashSet<LayerData> layerDataHashSet) {
        Paper.book().write(LAYER_DATA_KEY, layerDataHashSet);
    }

    // endregion

    // region QuestionDefinitions:

    public static boolean containsQuestionDefinitions(AbstractWebserviceActivity context, int reservationId) {
        boolean res = false;

        try {
            // A missing reservation yields a null map value and so false; the catch turns any
            // NullPointerException in the lookup into false as well.
            res = getAllQuestionDefinitions(context).get(reservationId) != null;
        } catch (NullPointerException e) {}

        return res;
    }

    public static HashMap<Integer, ArrayList<QuestionDefinition>> getAllQuestionDefinitions(AbstractWebserviceActivity context) {
        // Maps a reservation ID to its question definitions; an empty map stands in when nothing
        // is stored.
        HashMap<Integer, ArrayList<QuestionDefinition>> layerDataHashSet = Paper.book().read(QUESTION_DEFINITIONS_KEY);
        if (layerDataHashSet == null) {
            layerDataHashSet = new HashMap<>();
        }

        return layerDataHashSet;
    }

    public static void setAllQuestionDefinitions(AbstractWebserviceActivity context, HashMap<Integer, ArrayList<QuestionDefinition>> questionDefinitionHashMap) {
        Paper.book().write(QUESTION_DEFINITIONS_KEY, questionDefinitionHashMap);
    }

    public static void addQuestionDefinitions(AbstractWebserviceActivity context, int reservationId, ArrayList<QuestionDefinition> questionDefinitions) {
        HashMap<Integer, ArrayList<QuestionDefinition>> questionDefinitionHashMap = getAllQuestionDefinitions(context);
        // Replaces any list stored earlier for the same reservation, then writes the whole map
        // back.
        questionDefinitionHashMap.put(reservationId, questionDefinitions);
        setAllQuestionDefinitions(context, questionDefinitionHashMap);
    }

    public static ArrayList<QuestionDefinition> getQuestionDefinitions(AbstractWebserviceActivity context, int reservationId, ArrayList<QuestionAskTime> times) {
        ArrayList<QuestionDefinition> res;

        try {
            ArrayList<QuestionDefinition> questionDefinitions = getAllQuestionDefinitions(context).get(reservationId);
            res = new ArrayList<>();

            // Keeps only questions whose ask time is among the given times; with times holding
            // just A, a stored list with one question for A and one for B yields only the A
            // question.
            for (QuestionDefinition questionDefinition : questionDefinitions) {
                if (times.contains(questionDefinition.getWhenToAsk())) {
                    res.add(questionDefinition);
                }
            }
        } catch (NullPointerException e) {
            res = new ArrayList<>();
        }

        return res;
    }

    // endregion

    public static int getLastUsedKM(AbstractWebserviceActivity context) {
        // Defaults to 0 when no kilometre value has been saved.
        return Paper.book().read(LAST_USED_KM_KEY, 0);
    }

    public static void setLastUsedKM(AbstractWebserviceActivity context, int lastUsedKM) {
        Paper.book().write(LAST_USED_KM_KEY, lastUsedKM);
    }

    public static LatLngZoom getLatLngZoom(AbstractWebserviceActivity context) {
        return Paper.book().read(LAT_LNG_ZOOM_KEY);
    }

    public static void setLatLngZoom(AbstractWebserviceActivity context, LatLngZoom latLngZoom) {
        Paper.book().write(LAT_LNG_ZOOM_KEY, latLngZoom);
    }

    public static boolean getUseAnalytics() {
        // Analytics counts as enabled until a value has been stored.
        return Paper.book().read(USE_ANALYTICS_KEY, true);
    }

    public static void setUseAnalytics(boolean state) {
        Paper.book().write(USE_ANALYTICS_KEY, state);
    }

    // region SmartAccess CommandResults saving

    public static void saveLastSmartAccessCommandResult(int reservationId, SmartAccessCommandResult commandResult) {
        // Results go to their own book, one entry per reservation ID as string, and each save
        // replaces the earlier result for that reservation.
        Paper.book("smartaccessresults").write(String.valueOf(reservationId), commandResult);
    }

    public static void saveLastSmartAccessCommandResult(Reservation reservation, SmartAccessCommandResult commandResult) {
        // The Reservation overloads use getId(), so they share entries with the int-based methods.
        saveLastSmartAccessCommandResult(reservation.getId(), commandResult);
    }

    public static SmartAccessCommandResult loadLastSmartAccessCommandResult(int reservationId) {
        // Returns null when no result has been saved for the reservation.
        return Paper.book("smartaccessresults").read(String.valueOf(reservationId), null);
    }

    public static SmartAccessCommandResult loadLastSmartAccessCommandResult(Reservation reservation) {
        return loadLastSmartAccessCommandResult(reservation.getId());
    }

    public static Map<String, SmartAccessCommandResult> getAllSmartAccessCommandResults() {
        Map<String, SmartAccessCommandResult> commandResultMap = new HashMap<>();
        // Builds a map from every stored key, which are reservation IDs as strings, to its result,
        // as the book stands at the time of the call.
        List<String> allKeys = Paper.book("smartaccessresults").getAllKeys();

        for (String key : allKeys) {
            SmartAccessCommandResult result = Paper.book("smartaccessresults").read(String.valueOf(key), null);
            commandResultMap.put(key, result);
        }

        return commandResultMap;
    }

    // endregion

    public static Period getDefaultDuration() {
        // Period.ZERO is the default when no duration has been set.
        return Paper.book().read(DEFAULT_DURATION, Period.ZERO);
    }

    public static void setDefaultDuration(Period duration) {
        Paper.book().write(DEFAULT_DURATION, duration);
    }
}
