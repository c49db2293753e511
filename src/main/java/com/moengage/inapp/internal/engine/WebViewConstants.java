/*
 * Private string constants for loading HTML into a WebView: a JavaScript interface name, MIME
 * type, encoding, file URL prefix and path separator.
 */
package com.moengage.inapp.internal.engine;

public final class WebViewConstants {
    private static final String INTERFACE_NAME = "moengageInternal";

    private static final String MIME_TYPE = "text/html";

    private static final String ENCODING = "utf-8";

    private static final String FILE_SCHEME_PREFIX = "file://";

    private static final String PATH_SEPARATOR = "/";

}
