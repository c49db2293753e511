/*
 * A singleton component factory that builds a `zzb` from the container's `MlKitContext`; its
 * private constructor keeps `zza` as the only instance.
 */
package com.google.mlkit.vision.label.custom.thin;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;

public final class zzh implements ComponentFactory {
   public static final zzh zza = new zzh();

   @Override
   public final Object create(ComponentContainer container) {
      return new zzb(container.get(MlKitContext.class));
   }

   private zzh() {}
}
