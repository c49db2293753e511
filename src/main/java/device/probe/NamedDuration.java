/*
 * Immutable pairing of a name with a long duration value.
 */
package device.probe;

public final class NamedDuration {
   public final String name;
   public final long duration;

   public NamedDuration(String name, long duration) {
      this.name = name;
      this.duration = duration;
   }
}
