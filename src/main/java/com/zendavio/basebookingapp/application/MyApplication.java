/*
 * Application class that prepares app-wide services at startup and manages push registration.
 * onCreate starts an ANR watchdog and sets up Paper storage, with a Joda DateTime serializer,
 * before the parent's startup runs. The push token and alias are stored in Paper under
 * "push-token" and "push-alias". Registration is attempted whenever either one is set, and a
 * request is sent only once both are available and push-config.json loads. Unregistering uses the
 * same lookup and then clears both keys. Received pushes are reported as metrics. All three push
 * requests go through the shared Volley queue. Tracking is gated on both the user's cached
 * analytics choice and the parent's check.
 */
package com.zendavio.basebookingapp.application;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.androidtools.application.TrackingApplication;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.push.PushConfig;
import com.zendavio.basebookingapp.tools.push.PushInstallation;
import com.zendavio.basebookingapp.tools.push.requests.RegisterDeviceRequest;
import com.zendavio.basebookingapp.tools.push.requests.SendMetricsRequest;
import com.zendavio.basebookingapp.tools.push.requests.UnregisterDeviceRequest;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Cache;

import de.javakaffee.kryoserializers.jodatime.JodaDateTimeSerializer;

import io.paperdb.Paper;

import java.io.File;

import org.joda.time.DateTime;

public class MyApplication extends TrackingApplication {

    public static final String PUSH_ALIAS = "push_alias";
    private static final String PUSH_REGISTRAR_NAME = "myPushRegistar";

    // 10MB Cache
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    // Encryption
    private SecurePreferences securePreferences;

    /**
     * Builds an OkHttp disk cache in the app-private "image_cache" directory, capped at 10 * 1024
     * * 1024 = 10,485,760 bytes. Context.getDir creates the directory when it is absent. Being
     * static, this works with any Context, not only this application.
     */
    public static Cache createHttpClientCache(Context context) {
        File cacheDir;
        cacheDir = context.getDir("image_cache", Context.MODE_PRIVATE);
        Log.d(MyApplication.class.getSimpleName(), "Using " + cacheDir.getAbsolutePath() + " as cache dir");
        return new Cache(cacheDir, HTTP_CACHE_SIZE);
    }

    /**
     * The watchdog starts first so that startup stalls are watched too. Paper is initialized and
     * given the DateTime serializer before super.onCreate, so Paper is ready for anything the
     * parent's startup does.
     */
    @Override
    public void onCreate() {

        // ANRWatchdog
        new ANRWatchDog().start();

        // Initialize the Paper database
        Paper.init(this);
        // add Joda DateTime serializer for Paper
        Paper.addSerializer(DateTime.class, new JodaDateTimeSerializer());

        super.onCreate();
    }

    /**
     * Created on first request, then the same instance is returned for the rest of the
     * application's lifetime.
     */
    public SecurePreferences getSecurePreferences() {
        if (securePreferences == null) {
            securePreferences = new SecurePreferences(this);
        }
        return securePreferences;
    }

    /**
     * Both conditions must hold: the user's analytics setting from CacheAdapter and the parent's
     * own check. Either one being false disables tracking.
     */
    @Override
    public boolean isTrackingEnabled() {
        return CacheAdapter.getUseAnalytics() && super.isTrackingEnabled();
    }

    /**
     * Skips the user's analytics setting and returns only the parent's check. Feature tracking
     * therefore stays on when the user has turned analytics off.
     */
    public boolean isFeatureTrackingEnabled() {
        return super.isTrackingEnabled();
    }

    /**
     * Token and alias may arrive in either order. Each setter stores its value and retries, and
     * only the second call, when both exist, can actually send a request.
     */
    public void setupPushToken(String token) {
        Paper.book().write("push-token", token);
        tryRegisterPush();
    }

    public void setupPushAlias(String alias) {
        Paper.book().write("push-alias", alias);
        tryRegisterPush();
    }

    /**
     * A stored token takes precedence. Otherwise Firebase is asked, and any exception it throws is
     * treated as "no token". A token obtained from Firebase is used but not written to Paper.
     * Without an alias or a usable push config, the method returns silently.
     */
    private void tryRegisterPush() {
        String token = Paper.book().read("push-token", null);
        if (token == null) {
            try {
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception ignore) {
            }
            if (token == null) return;
        }
        String alias = Paper.book().read("push-alias", null);
        if (alias == null) return;

        PushConfig pushConfig = loadPushConfig();
        if (pushConfig != null) {
            PushInstallation installation = new PushInstallation(alias, token);
            // The success path is handled by overriding deliverResponse on an anonymous subclass,
            // which only logs the returned installation. Errors are only logged, and the stored
            // token and alias are kept.
            RegisterDeviceRequest req = new RegisterDeviceRequest(pushConfig, installation, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(error, "Error");
                }
            }) {
                @Override
                protected void deliverResponse(PushInstallation response) {
                    Logger.d(response);
                }
            };
            VolleySingleton.getInstance().addRequestToQueue(req, this);
        }
    }

    /**
     * Returns null in three cases: the asset is missing, the JSON cannot be parsed, or the config
     * has no android section. Gson yields null for empty input, and the NullPointerException that
     * follows on getAndroid is caught by the same handler, which also returns null.
     */
    private PushConfig loadPushConfig() {
        String json = Tools.loadAssetJSONString(this, "push-config.json");
        if (json == null) return null;
        PushConfig pushConfig;
        try {
            Gson gson = new GsonBuilder().create();
            pushConfig = gson.fromJson(json, PushConfig.class);
            if (pushConfig.getAndroid() == null) return null;
        } catch (Exception e) {
            return null;
        }
        return pushConfig;
    }

    /**
     * Mirrors tryRegisterPush, with one difference: only IllegalStateException from Firebase is
     * caught here, so other exceptions propagate to the caller. The stored alias and token are
     * deleted after both success and error responses. They are not deleted when the method returns
     * early for a missing token, alias or config.
     */
    public void tryUnregisterPush() {
        String token = Paper.book().read("push-token", null);
        if (token == null) {
            try {
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (IllegalStateException ex) {
                Log.e("Push", "tryUnregisterPush: ", ex);
            }
            if (token == null) return;
        }
        String alias = Paper.book().read("push-alias", null);
        if (alias == null) return;

        final PushConfig pushConfig = loadPushConfig();
        if (pushConfig != null) {
            PushInstallation installation = new PushInstallation(alias, token);
            UnregisterDeviceRequest req = new UnregisterDeviceRequest(pushConfig, installation, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(error, "Unregister push");
                    deletePushCache();
                }
            }) {
                @Override
                protected void deliverResponse(Boolean response) {
                    Logger.d("Unregister push: " + response);
                    deletePushCache();
                }
            };
            VolleySingleton.getInstance().addRequestToQueue(req, this);
        }
    }

    /**
     * Removing both keys means the next registration needs a fresh alias. The token can still be
     * fetched from Firebase.
     */
    private void deletePushCache() {
        Paper.book().delete("push-alias");
        Paper.book().delete("push-token");
    }

    /**
     * Sends the push's extras to the metrics request. No token or alias is needed; only a loadable
     * push config. The result is only logged.
     */
    public void pushMessageReceived(Bundle extras) {
        PushConfig pushConfig = loadPushConfig();
        if (pushConfig != null) {
            SendMetricsRequest req = new SendMetricsRequest(pushConfig, extras, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(error, "Sending metrics");
                }
            }) {
                @Override
                protected void deliverResponse(Boolean response) {
                    Logger.d("Sending metrics: " + response);
                }
            };
            VolleySingleton.getInstance().addRequestToQueue(req, this);
        }
    }
}
