/*
 * Lets Gson read and write Joda DateTime values as UTC text in the form yyyy-MM-dd'T'HH:mm:ss,
 * with no offset and no milliseconds.
 */
package com.zendavio.cocosoftrestapi.tools;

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

public class UTCDateTimeTypeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    private final DateTimeFormatter dateTimeFormatter;

    public UTCDateTimeTypeAdapter() {
        // Printing converts to UTC, so 12:00 at +02:00 is written as 10:00:00. Parsing reads the
        // text as a UTC time.
        this.dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZoneUTC();
    }

    @Override
    public synchronized JsonElement serialize(DateTime date, Type type,
            JsonSerializationContext jsonSerializationContext) {
        // Milliseconds are dropped, so a value written and read back can differ by less than one
        // second.
        return new JsonPrimitive(dateTimeFormatter.print(date));
    }

    @Override
    public synchronized DateTime deserialize(JsonElement jsonElement, Type type,
            JsonDeserializationContext jsonDeserializationContext) {
        // Joda throws IllegalArgumentException if the text does not match the pattern exactly, for
        // example when it carries a zone suffix.
        return dateTimeFormatter.parseDateTime(jsonElement.getAsString());
    }
}
