/*
 * Gson calls serialize and deserialize for each Date, and each call builds a fresh format through
 * newDateFormat.
 */
package com.zendavio.cocosoftrestapi.tools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes java.util.Date as the server's local time without zone or milliseconds, e.g.
 * "2020-01-02T03:04:05". The server sends the UTC instant of the same time in a separate *Utc
 * DateTime field (see UTCDateTimeTypeAdapter), so a Date holds the wall-clock time in the
 * device's default time zone.
 */
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A new format per call, as SimpleDateFormat is not thread-safe and the default time zone may
     * change while the app runs.
     */
    public static DateFormat newDateFormat() {
        // Locale.US keeps ASCII digits whatever the device language. No time zone is set, so the
        // format uses the device default. The format is lenient, so a month of 13 rolls over into
        // January of the next year.
        return new SimpleDateFormat(PATTERN, Locale.US);
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(newDateFormat().format(date));
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type,
            JsonDeserializationContext jsonDeserializationContext) {
        try {
            // parse reads from the start of the text only, so trailing ".123" milliseconds are
            // ignored, while text that does not match the pattern throws.
            return newDateFormat().parse(jsonElement.getAsString());
        } catch (ParseException e) {
            // Wrapped so that the whole Gson parse fails instead of yielding a null date.
            throw new JsonParseException(e);
        }
    }
}
