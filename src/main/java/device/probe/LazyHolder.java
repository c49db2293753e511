/*
 * Kotlin lazy value computed once from ProviderB0 on first access.
 */
package device.probe;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyHolder {
   public final Lazy value = LazyKt.lazy(ProviderB0.INSTANCE);
}
