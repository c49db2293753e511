/*
 * Sensor listener that appends the first three values of each event to a shared list and counts
 * down a shared latch. A thread waiting on that latch is released once an event has been handled.
 * Accuracy changes are ignored entirely.
 */
package device.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public final class SensorSampler implements SensorEventListener {
   public final CountDownLatch latch;
   public final LinkedList samples;

   public SensorSampler(CountDownLatch latch, LinkedList samples) {
      this.latch = latch;
      this.samples = samples;
   }

   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public final void onSensorChanged(SensorEvent event) {
      // The latch is counted down once the event is handled, so even an empty event releases a waiter.
      float[] values;
      if (event != null) {
         values = event.values;
      } else {
         values = null;
      }

      try {
         if (values == null) {
            return;
         }

         // Each sample becomes a three-element Float list, so values {0.1, 9.8, 0.2, 5.0} store
         // [0.1, 9.8, 0.2]. An array shorter than three throws here, but the finally block still
         // counts the latch down.
         this.samples.add(kotlin.collections.CollectionsKt.listOf(new Float[]{Float.valueOf(values[0]), Float.valueOf(values[1]), Float.valueOf(values[2])}));
      } finally {
         this.latch.countDown();
      }
   }
}
