/*
 * Holds a notification action's title, id and optional JSONObject in public final fields that the
 * constructor sets once. toString renders them as a JSON-like block of text.
 */
package app.notification;

import app.contract.Nullable;

import org.json.JSONObject;

public class NotificationAction {

    public final String title;
    public final String actionId;
    public final @Nullable JSONObject action;

    public NotificationAction(String title, String actionId, @Nullable JSONObject action) {
        this.title = title;
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public String toString() {

        // Values are concatenated directly, so a null title prints as "null" inside quotes, a null
        // action prints as bare null, and a JSONObject prints its own JSON text.
        return "{\n" +
                "\"title\": \"" + title + "\" ,\n" +
                " \"actionId\": \"" + actionId + "\" ,\n" +
                " \"action\": " + action + ",\n" +
                "}";
    }
}
