/*
 * Keeps one static Volley request queue and one image loader, both created lazily on first use. A
 * small in-memory bitmap cache backs the image loader. Requests are tagged with a Context or a
 * Fragment, so they can later be cancelled as a group. The image helpers build a server image URL
 * from an entity type and an id, then pass it to the loader along with placeholder and error
 * resources. Whichever runs first, an add method or getImageLoader, decides how the shared queue
 * is built.
 */
package com.zendavio.cocosoftrestapi.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zendavio.cocosoftrestapi.entities.Location;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.enums.EntityType;
import com.zendavio.cocosoftrestapi.tools.OkHttpStack;

/**
 * Singleton mechanism especially for image loading caching using
 * RequestManagers queue.
 */
public class VolleySingleton {

    /**
     * Created on the first getInstance call and shared through this static field from then on.
     */
    private static VolleySingleton mInstance = null;
    /**
     * Backs the ImageLoader's ImageCache, keyed by whatever string the loader passes in.
     */
    private final LruCache<String, Bitmap> mCache;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * sizeOf is not overridden, so every bitmap counts as one entry, however many pixels it has.
     */
    private VolleySingleton() {
        // Holds at most 10 bitmaps
        mCache = new LruCache<>(10);
    }

    public static VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }
    
    /**
     * baseURL is joined as given, so it needs its own trailing slash. For example, base/ with
     * Category 7 at 200x100 gives base/Images/Category/7/first?maxWidth=200&maxHeight=100.
     */
    public static String createImageUrl(String baseURL, int id, EntityType entityType, int maxWidth, int maxHeight) {
        return baseURL + "Images/" + entityType.name() + "/" + id + "/first?maxWidth=" + maxWidth + "&maxHeight="
                + maxHeight;
    }

    /**
     * Empties only the in-memory bitmap cache. The request queue's own cache is emptied by
     * clearCache.
     */
    public void clearImageCache() {
        mCache.evictAll();
    }

    public void loadImage(String baseUrl, int id, EntityType entityType, ImageView imageView, int defImageResId,
            int errImageResId, int maxWidth, int maxHeight) {
        loadImage(createImageUrl(baseUrl, id, entityType, maxWidth, maxHeight), imageView, defImageResId, errImageResId);
    }

    public void loadImage(String baseUrl, Location location, ImageView imageView, int defImageResId, int errImageResId,
            int maxWidth, int maxHeight) {
        loadImage(baseUrl, location.getId(), EntityType.Location, imageView, defImageResId, errImageResId, maxWidth,
                maxHeight);
    }

    public void loadImage(String baseUrl, ReservationOffer reservationOffer, ImageView imageView, int defImageResId,
            int errImageResId, int maxWidth, int maxHeight) {
        // A class booking shows its category's image; any other booking shows its specific item's
        // image.
        if (reservationOffer.isClassbooked()) {
            loadImage(baseUrl, reservationOffer.getCategory().getId(), EntityType.Category, imageView, defImageResId,
                    errImageResId, maxWidth, maxHeight);
        } else {
            loadImage(baseUrl, reservationOffer.getItem().getId(), EntityType.Item, imageView, defImageResId,
                    errImageResId, maxWidth, maxHeight);
        }
    }

    public void loadImage(String imageUrl, ImageView imageView, int defImageResId, int errImageResId) {
        // Volley's listener shows defImageResId until the bitmap arrives, and errImageResId if the
        // load fails.
        getImageLoader(imageView.getContext()).get(imageUrl,
                ImageLoader.getImageListener(imageView, defImageResId, errImageResId));
    }

    /**
     * Clears the queue's response cache. If no queue exists yet, it does nothing.
     */
    public void clearCache() {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().clear();
        }
    }

    /**
     * Adds the specified request to the global queue, tagged with the calling
     * context so it can be cancelled later.
     *
     * @param req
     * @param context
     */
    public void addRequestToQueue(final Request<?> req, final Context context) {
        if (mRequestQueue == null) {
            // Uses the application context, so the shared queue does not keep a reference to the
            // calling activity.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack());
            mRequestQueue.start();
        }
        // The tag lets cancelRequests with this same context cancel the request later.
        req.setTag(context);
        mRequestQueue.add(req);
    }

    public void addRequestToQueue(final Request<?> req, final Fragment fragment) {
        if (mRequestQueue == null) {
            // The fragment must be attached, because getActivity() is dereferenced when the queue
            // is created here.
            mRequestQueue = Volley.newRequestQueue(fragment.getActivity().getApplicationContext(), new OkHttpStack());
            mRequestQueue.start();
        }
        // Tagged with the fragment itself, so cancelRequests(fragment) can find it.
        req.setTag(fragment);
        mRequestQueue.add(req);
    }
    
    public void cancelRequests(final Context context) {
        if (mRequestQueue != null) {
            // Cancels every pending request tagged with this exact context object.
            mRequestQueue.cancelAll(context);
        }
    }

    public void cancelRequests(final Fragment fragment) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(fragment);
        }
    }

    public ImageLoader getImageLoader(Context context) {
        if (mRequestQueue == null) {
            // This path builds the queue with Volley's default HTTP stack instead of OkHttpStack,
            // and does not call start().
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        if (mImageLoader == null) {
            // Created only once, so later calls get the same loader whatever context they pass.
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    VolleySingleton.this.mCache.put(url, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return VolleySingleton.this.mCache.get(url);
                }
            });
        }
        return mImageLoader;
    }
}
