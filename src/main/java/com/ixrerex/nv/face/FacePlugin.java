/*
 * Implements Plugin for the face step by handing out a new FaceOverlay or FaceExtractionClient
 * built from the given context on each call; no instance is cached between calls.
 */
package com.ixrerex.nv.face;

import android.content.Context;
import android.os.Bundle;

import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.core.plugins.Plugin;
import com.ixrerex.sdk.extraction.ExtractionClient;

import ixrerex.nv.core.FaceExtractionClient;
import ixrerex.nv.core.FaceOverlay;

public class FacePlugin implements Plugin {

    /**
     * Left empty, so nothing is copied into the passed data object.
     */
    @Override
    public <T> void populateData(Context ctx, T data) {
    }

    @Override
    public Overlay getOverlay(Context context, Bundle instanceState) {
        return new FaceOverlay(context);
    }

    @Override
    public ExtractionClient getExtractionClient(Context context) {
        return new FaceExtractionClient(context);
    }
}
