/*
 * Shows the app's privacy information and, when the runtime configuration allows it, a switch that
 * turns analytics on or off. If no privacy URL is configured, a bundled HTML asset matching the
 * device language is rendered into a scrolling TextView. Otherwise the page is loaded into a
 * WebView, and a progress bar tracks the load. All setup happens in onCreateView. The WebView
 * clients later read the progressBar field and the captured privacyUrl from their callbacks.
 */
package com.zendavio.basebookingapp.fragments;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.tools.CacheAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Suppresses warnings for the deprecated platform calls used below, such as the single-argument
 * Html.fromHtml and setPluginState.
 */
@SuppressWarnings("deprecation")
public class PrivacyFragment extends AbstractMainFragment {

    /**
     * Assigned only in the WebView branch of onCreateView, and read only by the WebChromeClient
     * created in that same branch.
     */
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privacy, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_toolbar);
        setToolbar(toolbar);

        setTitle(R.string.title_activity_privacy);

        SwitchCompat switchUseAnalytics = (SwitchCompat) view.findViewById(R.id.privacy_switch_enable_analytics);

        // The switch appears only when both conditions hold: the app has the tracking feature, and
        // the configuration lets the user toggle analytics. In every other case it is removed from
        // the layout with GONE.
        if (getParent().getMyApplication().isFeatureTrackingEnabled()
                && getRuntimeConfiguration().getAnalyticsConfiguration().getUserCanToogleAnalytics()) {

            switchUseAnalytics.setVisibility(View.VISIBLE);
            // The stored preference is applied before the listener is attached, so this initial
            // setChecked does not trigger onUseAnalyticsChanged or send a tracking event.
            switchUseAnalytics.setChecked(CacheAdapter.getUseAnalytics());

            switchUseAnalytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onUseAnalyticsChanged(isChecked);
                }
            });

        } else {
            switchUseAnalytics.setVisibility(View.GONE);
        }

        View scrollView = view.findViewById(R.id.privacy_scrollView);
        WebView webView = (WebView) view.findViewById(R.id.privacy_webView);
        final String privacyUrl = getRuntimeConfiguration().getGeneralConfiguration().getPrivacyUrl();

        // A null or empty URL selects the offline path, which shows the scroll view and hides the
        // WebView. Any other value selects the WebView path below.
        if (privacyUrl == null || privacyUrl.isEmpty()) {
            scrollView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            final TextView tv = (TextView) view.findViewById(R.id.privacy_textView);
            // Makes links inside the rendered HTML respond to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            InputStream textStream = null;
            try {
                // The asset name is built from the language code. For a German locale the code is
                // "de", so the name is privacy_de.html. If that asset cannot be opened, the catch
                // falls back to privacy.html.
                String filename = "privacy_" + Locale.getDefault().getLanguage() + ".html";
                textStream = getParent().getAssets().open(filename);
            } catch (IOException e) {
                e.printStackTrace();
                // Fallback -> load default version
                try {
                    textStream = getParent().getAssets().open("privacy.html");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // textStream is still null here only when both the localized asset and the default
            // asset failed to open.
            if (textStream != null) {

                try {
                    StringBuilder  buf=new StringBuilder();
                    BufferedReader in=
                            new BufferedReader(new InputStreamReader(
                                    textStream, "UTF-8"));
                    // Reads the asset line by line as UTF-8 and appends the lines without line
                    // separators before the text is parsed as HTML.
                    for (String str; (str=in.readLine()) != null; ) {
                        buf.append(str);
                    }
                    in.close();
                    tv.setText(Html.fromHtml(buf.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                tv.setText("Something horribly happened!");
            }

        } else {
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            // On API 21 and above, HTTP resources are never loaded into an HTTPS page.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Enables plugins in the WebView.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            // On API 17 and above, media on the page may start playing without a user gesture.
            if (Build.VERSION.SDK_INT >= 17) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every non-null URL is loaded into this same WebView, and returning true
                    // marks the navigation as handled, so links stay inside the fragment. For a
                    // null URL, the WebView handles the navigation itself.
                    if (url != null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The parent activity decides how to handle the certificate error. If the user
                    // cancels, this fragment is removed. Continuing needs no extra work here.
                    getParent().handleSslError(view, handler, error, new AbstractWebserviceActivity.SSLErrorCallback() {
                        @Override
                        public void onContinue() {
                            //Do nothing
                        }

                        @Override
                        public void onCancel() {
                            getParent().getFragmentManager().beginTransaction().remove(PrivacyFragment.this).commit();
                        }
                    });
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView webView, int newProgress) {
                    super.onProgressChanged(webView, newProgress);
                    // progressBar is assigned before loadUrl, so it is already set when these
                    // callbacks arrive. From 85 percent on the bar is hidden; for example, a
                    // progress of 90 hides it. Nothing here shows it again.
                    progressBar.setProgress(newProgress);

                    // Hide progress bar at this progress
                    if (newProgress >= 85) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPermissionRequest(PermissionRequest request) {

                    if (Build.VERSION.SDK_INT >= 21) {
                        // Resources such as the camera are granted only when the requesting origin
                        // has the same host as the privacy URL. All other requests are denied, and
                        // below API 21 the request is left unanswered.
                        if (isSameHost(request.getOrigin(), privacyUrl)) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                }
            });

            // The bar is made visible immediately before the page starts loading.
            progressBar = (ProgressBar) view.findViewById(R.id.privacy_progressBar);
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(privacyUrl);
        }

        return view;
    }

    /**
     * Compares hosts ignoring case, so a host that differs only in letter case still matches. A
     * null origin, a null origin host or a null URL gives false, and so does a URL that parses to
     * no host.
     */
    private static boolean isSameHost(Uri origin, String url) {
        if (origin == null || origin.getHost() == null || url == null) {
            return false;
        }
        return origin.getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Runs when the user flips the switch. The "tracking off" event is sent while the old setting
     * is still stored, and the "tracking on" event only after the new setting has been saved, so
     * each change is reported around the setter in that order.
     */
    private void onUseAnalyticsChanged(boolean isChecked) {

        setLastUIAction("onUseAnalyticsChanged");

        // send event before analytics is switched off
        if(!isChecked) {
            trackUXEvent(AnalyticsUXAction.privacy_settings_changed, "tracking off");
        }

        CacheAdapter.setUseAnalytics(isChecked);

        if(isChecked) {
            trackUXEvent(AnalyticsUXAction.privacy_settings_changed, "tracking on");
        }
    }

    @Override
    public String getName() {
        return "privacy";
    }

    @Override
    public int getMenuItemId() {
        return MainActivity.PRIVACY_ID;
    }

}
