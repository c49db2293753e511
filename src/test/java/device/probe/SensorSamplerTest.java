/*
 * Feeds SensorSampler one accelerometer event built with Robolectric's SensorEventBuilder and one
 * null event. It then checks that only the real event's x, y and z are recorded, as one list, and
 * that the latch is released.
 */
package device.probe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorSamplerTest {

    @Test
    public void recordsXyzOfEachEventAndReleasesWaiter() {
        CountDownLatch latch = new CountDownLatch(2);
        LinkedList samples = new LinkedList();
        SensorSampler sampler = new SensorSampler(latch, samples);

        sampler.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{0.5f, -9.81f, 2f}).build());
        // A null event must neither throw nor add a sample. The latch starts at 2, so reaching 0
        // after these two calls is what lets a waiter proceed.
        sampler.onSensorChanged(null);

        assertEquals(Arrays.asList(Arrays.asList(0.5f, -9.81f, 2f)), samples);
        assertEquals(0, latch.getCount());
    }
}
