/*
 * Warms Glide's cache with images listed as prefetch resources, so later loads of the same URLs
 * can be served from cache. prefetch keeps only the entries marked for all clients or for the
 * mobile SDK and skips blank URLs. For each remaining URL it starts a high-priority preload, with
 * a listener that only logs failures.
 */
package com.jaltezo.sdk.common

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltezo.common.data.models.JalteZoSDKClientSDKType
import com.jaltezo.common.data.models.JalteZoSDKPrefetchResource
import com.jaltezo.common.log.TraceLog

internal object CacheManager {
    internal class PrefetchListener : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?,
            dataSource: DataSource?, isFirstResource: Boolean,
        ): Boolean {
            // Returning false leaves Glide's normal handling in place; this listener only
            // observes.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            TraceLog("PrefetchResource", "onLoadFailed() $e")
            return false
        }
    }

    fun prefetch(context: Context, prefetchResources: ArrayList<JalteZoSDKPrefetchResource>) {
        prefetchResources.filter {
            it.clientSDKType == JalteZoSDKClientSDKType.All ||
                    it.clientSDKType == JalteZoSDKClientSDKType.MobileSDK
        }.forEach {
            val imageUrl = it.resourceUrl
            // Null or empty URLs are skipped without being logged.
            if (!imageUrl.isNullOrEmpty()) {
                TraceLog("PrefetchResource", imageUrl)
                val options = RequestOptions()
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .addListener(PrefetchListener())
                    .preload()
            }
        }
    }
}
