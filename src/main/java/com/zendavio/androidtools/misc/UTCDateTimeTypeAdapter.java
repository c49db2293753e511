/*
 * Converts Joda DateTime values to and from JSON strings for Gson, using one shared UTC formatter
 * with the pattern yyyy-MM-dd'T'HH:mm:ss. Seconds are the finest unit kept, and no zone offset is
 * written or read.
 */
package com.zendavio.androidtools.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UTCDateTimeTypeAdapter implements  JsonSerializer<DateTime>,  JsonDeserializer<DateTime> {

    /**
     * Pinned to UTC: printing converts the instant to UTC before formatting, and parsing reads the
     * text as UTC time, so a parsed value carries the UTC zone.
     */
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZoneUTC();

    @Override
    public synchronized JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        String dateFormatAsString = dateTimeFormatter.print(src);
        return new JsonPrimitive(dateFormatAsString);
    }

    @Override
    public synchronized DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // Text with milliseconds or an offset does not match the pattern, and parseDateTime then
        // throws IllegalArgumentException.
        return dateTimeFormatter.parseDateTime(json.getAsString());
    }

}
