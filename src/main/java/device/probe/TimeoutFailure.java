/*
 * ProbeFailure that passes its TimeoutException to the superclass constructor.
 */
package device.probe;

import java.util.concurrent.TimeoutException;

public final class TimeoutFailure extends ProbeFailure {
   public TimeoutFailure(TimeoutException exception) {
      super(exception);
   }
}
