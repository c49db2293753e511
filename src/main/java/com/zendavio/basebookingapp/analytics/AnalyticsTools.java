/*
 * Static helpers that turn app objects into semicolon-joined label strings for analytics events,
 * and format dates for those labels. Each label method gathers values into a list in a fixed order
 * and joins them with ";". A reader of the labels must therefore rely on field position, so
 * adding, removing or reordering an add call shifts every later field. The two date formatters
 * share one formatter, and the Joda overload delegates to the Date overload.
 */
package com.zendavio.basebookingapp.analytics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.layers.LayerElement;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.enums.MapElementType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public class AnalyticsTools {

    /**
     * Shared by both formatDateForEventLabel overloads. The pattern gives second precision with no
     * milliseconds and no zone offset. SimpleDateFormat renders in the device's default time zone.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Gibt einen String mit 3 durch ";" getrennten Substrings zurück.
     */
    public static String getAnalyticsLabelForAdditionalContent(AbstractWebserviceActivity context, AdditionalContent contents) {
        return Tools.getTitleForAdditionalContent(context, contents) + ";" + contents.getType().name() + ";" + contents.getValue();
    }

    /**
     * Produces text such as "reservationId: 42" for a reservation whose id is 42.
     */
    @NonNull
    public static String getReservationIdLabel(Reservation response) {
        return "reservationId: " + response.getId();
    }

    /**
     * Six fields in this order: name, layer id, latitude, longitude, distance and image URL.
     * String.valueOf turns a null name or image URL into the text "null", so the field count stays
     * six. For example, a layer 3 element with no image would end in ";null".
     */
    public static String getLayerElementEventLabelString(LayerElement layerElement, int distance) {
        ArrayList<String> relevantData = new ArrayList<>();
        relevantData.add(String.valueOf(layerElement.getName()));
        relevantData.add(String.valueOf(layerElement.getLayerId()));
        relevantData.add(String.valueOf(layerElement.getPosition().latitude));
        relevantData.add(String.valueOf(layerElement.getPosition().longitude));
        relevantData.add(String.valueOf(distance));
        relevantData.add(String.valueOf(layerElement.getImageUrl()));

        return TextUtils.join(";", relevantData);
    }

    /**
     * Eight fields in this order: element type, id, name, latitude, longitude, distance, a
     * type-dependent number and an image URL. Unlike the other fields, the name is added without
     * String.valueOf.
     */
    public static String getMapElementEventLabelString(MapElement mapElement, int distance, String baseUrl) {
        ArrayList<String> relevantData = new ArrayList<>();
        MapElementType type = mapElement.getType();
        relevantData.add(String.valueOf(type));
        relevantData.add(String.valueOf(mapElement.getId()));
        relevantData.add(mapElement.getName());
        relevantData.add(String.valueOf(mapElement.getPosition().latitude));
        relevantData.add(String.valueOf(mapElement.getPosition().longitude));
        relevantData.add(String.valueOf(distance));

        // Item elements report the fuel level of their representative item, with -1 when it is
        // unknown. Every other type reports its count of available items in the same seventh
        // position.
        if (type == MapElementType.Item) {
            Integer fuelLevel = mapElement.getRepresentativeItem().getFuelLevel();
            if (fuelLevel != null) {
                relevantData.add(String.valueOf(fuelLevel));
            } else {
                relevantData.add(String.valueOf(-1));
            }
        } else {
            relevantData.add(String.valueOf(mapElement.getNumberOfAvailableItems()));
        }

        // The image URL is built for a 500 by 500 image from the given base URL.
        relevantData.add(ImageLoaderTools.createImageUrl(baseUrl, mapElement, 500, 500));
        return TextUtils.join(";", relevantData);
    }


    public static String formatDateForEventLabel(Date date) {
        return simpleDateFormat.format(date);
    }
    /**
     * toDate keeps the instant but drops the DateTime's own zone, so the label shows
     * device-default local time.
     */
    public static String formatDateForEventLabel(DateTime dateTime) {
        return formatDateForEventLabel(dateTime.toDate());
    }
}
