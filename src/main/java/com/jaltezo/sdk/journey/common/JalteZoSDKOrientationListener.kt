/*
 * Maps the raw angle readings of OrientationEventListener to one of four coarse orientations and
 * calls the callback only when that coarse value changes. Each band reaches 35 degrees either side
 * of 0, 90, 180 or 270, and readings in the gaps between bands keep the last value.
 */
package com.jaltezo.sdk.journey.common

import android.content.Context
import android.view.OrientationEventListener

class JalteZoSDKOrientationListener(
    context: Context,
    val callback: (Orientation) -> Unit
) : OrientationEventListener(context) {

    enum class Orientation {
        PORTRAIT,
        REVERSE_PORTRAIT,
        REVERSE_LANDSCAPE,
        LANDSCAPE
    }

    /**
     * Starts as PORTRAIT, so a first reading inside the portrait band does not fire the callback.
     */
    private var currentOrientation: Orientation = Orientation.PORTRAIT

    override fun onOrientationChanged(orientation: Int) {
        // The portrait band wraps around 0, so readings of 10 and 350 both match, while 35 and 325
        // fall into gaps.
        if (orientation < 35 || orientation > 325) {
            if (currentOrientation != Orientation.PORTRAIT) {
                currentOrientation = Orientation.PORTRAIT
                callback(currentOrientation)
            }
        }

        if (orientation > (180 - 35) && orientation < (180 + 35)) {
            if (currentOrientation != Orientation.REVERSE_PORTRAIT) {
                currentOrientation = Orientation.REVERSE_PORTRAIT
                callback(currentOrientation)
            }
        }

        // A reading near 90 selects REVERSE_LANDSCAPE and one near 270 selects LANDSCAPE; for
        // example, 100 lies in 56..124.
        if (orientation > (90 - 35) && orientation < (90 + 35)) {
            if (currentOrientation != Orientation.REVERSE_LANDSCAPE) {
                currentOrientation = Orientation.REVERSE_LANDSCAPE
                callback(currentOrientation)
            }
        }

        if (orientation > (270 - 35) && orientation < (270 + 35)) {
            if (currentOrientation != Orientation.LANDSCAPE) {
                currentOrientation = Orientation.LANDSCAPE
                callback(currentOrientation)
            }
        }
    }

}
