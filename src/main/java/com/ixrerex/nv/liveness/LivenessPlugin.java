/*
 * Implements Plugin for liveness by returning a new LivenessExtractionClient or LivenessOverlay
 * built from the given context on each call; no instance is kept between calls.
 */
package com.ixrerex.nv.liveness;

import android.content.Context;
import android.os.Bundle;

import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.core.plugins.Plugin;
import com.ixrerex.sdk.extraction.ExtractionClient;

import ixrerex.nv.core.LivenessExtractionClient;
import ixrerex.nv.core.LivenessOverlay;

public class LivenessPlugin implements Plugin {
    /**
     * Left empty, so the passed data object is not changed.
     */
    @Override
    public <T> void populateData(Context ctx, T data) {

    }

    @Override
    public ExtractionClient getExtractionClient(Context context) {
        return new LivenessExtractionClient(context);
    }

    @Override
    public Overlay getOverlay(Context context, Bundle instanceState) {
        return new LivenessOverlay(context);
    }
}
