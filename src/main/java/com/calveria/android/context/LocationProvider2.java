/*
 * Declares a location source that is started and stopped, can be asked for an update, delivers
 * results through a callback and reports its last location.
 */
package com.calveria.android.context;

import android.location.Location;

public interface LocationProvider2 {
   void setLocationCallback(LocationCallback callback);

   void start();

   void stop();

   void requestUpdate();

   Location getLastLocation();
}
