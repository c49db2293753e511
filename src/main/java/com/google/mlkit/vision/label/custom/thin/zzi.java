/*
 * A singleton component factory that builds a `zza` from the container's `zzb` and
 * `ExecutorSelector` instances, so `zzb` must be registered too.
 */
package com.google.mlkit.vision.label.custom.thin;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;

public final class zzi implements ComponentFactory {
   public static final zzi zza = new zzi();

   @Override
   public final Object create(ComponentContainer container) {
      return new zza(container.get(zzb.class), container.get(ExecutorSelector.class));
   }

   private zzi() {}
}
