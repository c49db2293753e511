/*
 * Displays a web page inside a WebView, with a toolbar title taken from the fragment arguments.
 * The URL is normalized so it always has an http prefix. Navigation stays inside the view,
 * certificate errors are handed to the parent activity, and a progress bar is shown until loading
 * is mostly done. Page permission requests are granted only to the page's own host. The menu item
 * id arrives as an argument and is applied in onResume.
 */
package com.zendavio.basebookingapp.fragments;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.configurations.AdditionalContent;

public class WebViewFragment extends AbstractMainFragment {

    /**
     * Argument keys. Title and URL are public, while the menu item id is set only through
     * newInstance.
     */
    private static final String EXTRA_MENU_ITEM_ID = "menu_item_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    private View view;
    /**
     * Cached by getUrl after it has been normalized.
     */
    private String url;
    /**
     * Stays 0 until onResume copies it from the arguments.
     */
    private int menuItemId;

    public static WebViewFragment newInstance(String title, String url, int menuItemId) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_TITLE, title);
        b.putString(EXTRA_URL, url);
        b.putInt(EXTRA_MENU_ITEM_ID, menuItemId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The content's title becomes the toolbar title, and its value is used as the URL.
     */
    public static WebViewFragment newInstance(AdditionalContent additionalContent, int menuItemId) {
        return newInstance(additionalContent.getTitle(), additionalContent.getValue(), menuItemId);
    }

    public static final WebViewClient WEB_VIEW_CLIENT = new WebViewClient() {
    };
    private ProgressBar progressBar;

    @Override
    public void onResume() {
        // Read before super.onResume(), so getMenuItemId already returns the argument value while
        // the superclass resume runs.
        menuItemId = getArguments().getInt(EXTRA_MENU_ITEM_ID);
        super.onResume();
    }

    @Override
    public String getName() {
        return getArguments().getString(EXTRA_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_web_view, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_toolbar);
        setToolbar(toolbar);
        setTitle(getArguments().getString(EXTRA_TITLE));

        WebView webView = (WebView) view.findViewById(R.id.web_view_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Same WebView policy as the privacy page. HTTP content is blocked inside HTTPS pages on
        // API 21 and above, and media may autoplay on API 17 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Resolves and caches the URL before the clients are attached. The page itself is loaded
        // at the end of this method.
        url = getUrl();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any non-null URL is loaded into this same WebView, so links never leave the
                // fragment.
                if (url != null) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                getParent().handleSslError(view, handler, error, new AbstractWebserviceActivity.SSLErrorCallback() {
                    @Override
                    public void onContinue() {
                        //Do nothing
                    }

                    @Override
                    public void onCancel() {
                        // If the user rejects the certificate error, this fragment is removed.
                        // Continuing needs no extra work here.
                        getParent().getFragmentManager().beginTransaction().remove(WebViewFragment.this).commit();
                    }
                });
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The bar is hidden from 85 percent on, and nothing here shows it again.
                progressBar.setProgress(newProgress);

                // Hide progress bar at this progress
                if (newProgress >= 85) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {

                if (Build.VERSION.SDK_INT >= 21) {

                    // getUrl returns the cached, normalized URL, so the host comparison uses the
                    // same address that was loaded.
                    if (isSameHost(request.getOrigin(), getUrl())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
        });

        // The bar is set and shown before loadUrl, so progress callbacks always find it.
        this.progressBar = (ProgressBar) view.findViewById(R.id.web_view_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);

        return view;
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }

    private static boolean isSameHost(Uri origin, String url) {
        // Case-insensitive host match. A null origin, a null origin host or a null URL gives
        // false.
        if (origin == null || origin.getHost() == null || url == null) {
            return false;
        }
        return origin.getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    public String getUrl() {
        // The argument is read only once. When it is absent, a fixed default host is used instead.
        if (this.url == null) this.url = getArguments().getString(EXTRA_URL);
        if (this.url == null) {
            this.url = "www.company.example";
        }
        if (!this.url.startsWith("http")) {
            this.url = "http://" + this.url;
        }

        return this.url;
    }

}
