/*
 * Singleton LookupKey subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class InAppUtils extends LookupKey {
   public static final InAppUtils INSTANCE = new InAppUtils();
}
