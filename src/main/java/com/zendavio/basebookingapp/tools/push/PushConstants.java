package com.zendavio.basebookingapp.tools.push;

/**
 *
 * Constants to be used in the push service
 */
public class PushConstants {

    /**
     * These are keys in the push data payload. The notify methods read "alert" and "title".
     */
    public static final String TITLE_KEY = "title";
    public static final String ALERT_KEY = "alert";
    public static final String PRESENTATION_TYPE_KEY = "presentation-type";
    /**
     * SendMetricsRequest reads this key to build its URL.
     */
    public static final String PUSH_MESSAGE_ID = "aerogear-push-id";


}
