/*
 * Splits an error string into plain text and one link written as [url=address]title[/url]. For
 * "Text [url=A]B[/url]" fromString gives url "A", title "B" and message "Text "; without a match
 * both link parts are empty strings.
 */
package com.zendavio.basebookingapp.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActionErrorMessage {

    private String message;
    private String urlTitle;
    private String url;


    public ActionErrorMessage(String message, String urlTitle, String url) {
        this.message = message;
        this.urlTitle = urlTitle;
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getUrl() {
        return url;
    }

    public static ActionErrorMessage fromString(String string) {
        String pattern = "\\[url=(.+?)\\](.+?)\\[/url\\]";
        Pattern r = Pattern.compile(pattern);

        String urlTitle = "";
        String url = "";

        Matcher m = r.matcher(string);
        if (m.find()) {
            url = m.group(1);
            urlTitle = m.group(2);
        }

        // Strips every link tag from the message, not only the first one captured.
        String msg = m.replaceAll("");

        return new ActionErrorMessage(msg, urlTitle, url);
    }
}
