/*
 * Feeds LoadTimingListener a submit and, 30 ms later, the final image for the same id. The
 * callback given at construction must get exactly one duration, at least 30 and under 10,000.
 */
package app.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoadTimingListenerTest {

    @Test
    public void reportsTheTimeFromSubmitToFinalImage() throws Exception {
        List<Long> timed = new ArrayList<>();
        LoadTimingListener listener = new LoadTimingListener(timed::add);

        listener.onSubmit("image", null);
        Thread.sleep(30);
        listener.onFinalImageSet("image", null, null);

        assertEquals(1, timed.size());
        assertTrue(timed.toString(), timed.get(0) >= 30 && timed.get(0) < 10_000);
    }
}
