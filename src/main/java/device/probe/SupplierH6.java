/*
 * Singleton Supplier subtype with one shared instance in INSTANCE.
 */
package device.probe;

public final class SupplierH6 extends Supplier {
   public static final SupplierH6 INSTANCE = new SupplierH6();
}
