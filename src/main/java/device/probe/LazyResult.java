/*
 * Bundles a single-count latch, a volatile value slot, and a ValueHolder.
 */
package device.probe;

import java.util.concurrent.CountDownLatch;

public final class LazyResult {
   public final CountDownLatch latch = new CountDownLatch(1);
   public volatile Object value;
   public final ValueHolder holder = new ValueHolder();
}
