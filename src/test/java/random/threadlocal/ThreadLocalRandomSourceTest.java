/*
 * Draws 200 times from each bounded method of ThreadLocalRandomSource and checks every value
 * against its half-open range, with the lower bound included and the upper excluded.
 */
package random.threadlocal;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Under Robolectric: kotlin.random.Random reads android.os.Build when first loaded, and outside the sandbox that
 * leaves Build failed for the Robolectric tests run after it in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadLocalRandomSourceTest {

    @Test
    public void drawsStayInTheirBounds() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        for (int i = 0; i < 200; i++) {
            int n = random.nextInt(5, 8);
            // Negative bounds: -4, -3 and -2 may come out, but -1 may not.
            long l = random.nextLong(-4L, -1L);
            // The one-argument form starts at 0, so a bound of 3 allows 0, 1 and 2.
            long u = random.nextLong(3L);
            double d = random.nextDouble(0.5);
            // Three random bits, so any value from 0 through 7.
            int bits = random.nextBits(3);
            assertTrue(n >= 5 && n < 8);
            assertTrue(l >= -4L && l < -1L);
            assertTrue(u >= 0L && u < 3L);
            assertTrue(d >= 0.0 && d < 0.5);
            assertTrue(bits >= 0 && bits < 8);
        }
    }
}
