/*
 * Singleton Supplier subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class SupplierX5 extends Supplier {
   public static final SupplierX5 INSTANCE = new SupplierX5();
}
