/*
 * Each open method builds an app URI and a web URL from the given page id or name and passes them
 * to open, which uses the app whenever it can handle the URI.
 */
package com.zendavio.basebookingapp.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a social network page in the network's app when it is installed, otherwise in the
 * browser.
 */
public class SocialIntentOpener {

    public static void openFacebook(String pageId, Activity activity) {
        open(activity, "com.facebook.katana", "fb://page/" + pageId, "https://www.facebook.com/" + pageId);
    }

    public static void openTwitter(String name, Activity activity) {
        open(activity, "com.twitter.android", "twitter://user?screen_name=" + name, "https://twitter.com/" + name);
    }

    public static void openGPlus(String id, Activity activity) {
        // Here, as in openInstagram, the app URI is a web address too, so only the package
        // restriction makes it open in the app.
        open(activity, "com.google.android.apps.plus", "https://plus.google.com/" + id, "https://plus.google.com/" + id);
    }

    public static void openInstagram(String name, Activity activity) {
        open(activity, "com.instagram.android", "https://instagram.com/_u/" + name, "https://www.instagram.com/" + name);
    }

    public static void openLinkedInPage(String companyId, Activity activity) {
        open(activity, "com.linkedin.android", "linkedin://company/" + companyId, "https://www.linkedin.com/company/" + companyId);
    }

    /**
     * Throws ActivityNotFoundException when not even a browser is there; the callers catch it.
     */
    private static void open(Activity activity, String appPackage, String appUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
        intent.setPackage(appPackage);
        // With the package set, resolveActivity returns null when that app is missing or cannot
        // handle the URI. The web intent then has no package, so any browser may take it.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        activity.startActivity(intent);
    }
}
