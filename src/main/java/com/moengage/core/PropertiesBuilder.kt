package com.moengage.core

import android.location.Location
import androidx.annotation.VisibleForTesting
import com.moengage.core.internal.data.DataBuilder
import com.moengage.core.internal.debugger.report
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.DateUtils
import com.moengage.core.internal.utils.JsonUtils
import java.util.Date
import model.GeoLocation
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Properties Builder class collects attributes/properties and turns them into a JSON payload.
 *
 * The builder allows you to add attributes of the following datatypes:
 *
 *  * boolean
 *  * int
 *  * long
 *  * double
 *  * float
 *  * String
 *  * Date
 *  * Location
 *  * Array (of the above)
 *  * JSON (of the above)
 *
 * The unique id of the payload can be disabled by calling [disableUniqueId].
 */
class PropertiesBuilder {
    private val tag = "Core_Properties"

    private val attributes: MutableMap<String, Any> = mutableMapOf()
    private val geoAttributes: MutableMap<String, GeoLocation> = mutableMapOf()
    private val dateAttributes: MutableMap<String, Date> = mutableMapOf()
    private var uniqueIdEnabled = true

    /**
     * Unsupported values are reported and dropped, not thrown, so one bad attribute never aborts
     * building the rest of the payload.
     */
    private fun processObjectAttribute(
        key: String,
        value: Any,
        dataBuilder: DataBuilder
    ) {
        try {
            Logger.print { "$tag processObjectAttribute() : Will process: $key : $value" }
            if (isSupportedDataType(
                    value
                ).not()
            ) {
                Logger.print(1) { "$tag processObjectAttribute() : Passed datatype for $key isn't supported." }
                report(
                    UnsupportedOperationException(
                        "Passed datatype for $key isn't supported as a property"
                    )
                )
                return
            }

            // Location and GeoLocation go to geoAttributes and Date to dateAttributes during
            // toJson, so they are written after all other attributes and are not removed from the
            // attributes map.
            when (value) {
                is GeoLocation -> geoAttributes[key] = value
                is Location -> geoAttributes[key] = GeoLocation(value.latitude, value.longitude)
                is Date -> dateAttributes[key] = value
                is JSONArray -> dataBuilder.put(key, JsonUtils.toList(value))
                is JSONObject -> dataBuilder.put(key, JsonUtils.toMap(value))
                else -> dataBuilder.put(key, value)
            }
        } catch (t: Throwable) {
            Logger.print(1, t) { "$tag processObjectAttribute() : " }
        }
    }

    /**
     * Adds the supplied attribute to the builder against the key represented by attributeName parameter.
     *
     * The added attribute must be one of the supported datatypes:
     *  * boolean
     *  * int
     *  * long
     *  * double
     *  * float
     *  * String
     *  * Date
     *  * Location
     *  * Array (of the above)
     *  * JSON (of the above)
     *
     * @param attributeName Name of the attribute/property for which the value is to be assigned.
     * Ignored when blank.
     * @param attributeValue The value to be assigned. Ignored when null.
     * */
    fun addAttribute(attributeName: String, attributeValue: Any?): PropertiesBuilder {
        try {
            // A null value or a blank name is ignored and the builder is returned unchanged; a
            // repeated name overwrites the earlier value.
            if (attributeValue == null || attributeName.isBlank()) return this
            // Type checking happens in toJson, not here, so an unsupported value is accepted at
            // this point and only rejected when building.
            attributes[attributeName] = attributeValue
        } catch (e: Throwable) {
            Logger.print(1, e) { "$tag addAttribute() : " }
        }
        return this
    }

    /**
     * Adds a date attribute to the builder, with the value represented by the supplied epoch time.
     *
     * @param attributeName Name of the attribute/property for which the value is to be assigned.
     * Ignored when blank.
     * @param time Long that represents the epoch time in milliseconds to be assigned as the value of
     * the attribute with the supplied name.
     */
    fun addDateAttribute(attributeName: String, time: Long): PropertiesBuilder {
        if (attributeName.isBlank()) return this
        // Written straight to dateAttributes, so a name also added through addAttribute may end
        // up written twice.
        dateAttributes[attributeName] = Date(time)
        return this
    }

    /**
     * Adds a date attribute to the builder, with the value represented by the supplied date string.
     *
     * @param attributeName Name of the attribute/property for which the value is to be assigned.
     * Ignored when blank.
     * @param attributeValue String representation of the date to be assigned as a value.
     */
    fun addStringAttribute(attributeName: String, attributeValue: String): PropertiesBuilder {
        if (attributeName.isBlank()) return this

        // Despite the name, the string is parsed as a date by DateUtils.toDate and stored as a
        // date attribute.
        dateAttributes[attributeName] = DateUtils.toDate(attributeValue)
        return this
    }

    /**
     * Disables the unique id that is assigned to the payload.
     */
    fun disableUniqueId(): PropertiesBuilder {
        uniqueIdEnabled = false
        return this
    }

    /**
     * Order matters: plain attributes are written first, then dates, then locations, so a key used
     * in several maps ends up with the value written last by DataBuilder.
     */
    fun toJson(): JSONObject {
        val dataBuilder = DataBuilder()
        for ((key, value) in attributes) {
            processObjectAttribute(key, value, dataBuilder)
        }

        for ((key, value) in dateAttributes) {
            dataBuilder.putDate(key, value)
        }

        for ((key, value) in geoAttributes) {
            dataBuilder.putGeoLocation(key, value)
        }

        // The unique id is kept unless disableUniqueId was called before toJson; each call builds
        // a new DataBuilder, so the flag is read fresh every time.
        if (uniqueIdEnabled.not()) {
            dataBuilder.disableUniqueId()
        }

        return dataBuilder.build()
    }

    @VisibleForTesting
    fun isSupportedDataType(attributeValue: Any): Boolean {
        // Short, Byte, Char, collections and arrays are not accepted; pass a JSONArray or
        // JSONObject for container values.
        return attributeValue is String ||
            attributeValue is Int ||
            attributeValue is Long ||
            attributeValue is Double ||
            attributeValue is Float ||
            attributeValue is Boolean ||
            attributeValue is Date ||
            attributeValue is GeoLocation ||
            attributeValue is JSONArray ||
            attributeValue is JSONObject ||
            attributeValue is Location
    }
}
