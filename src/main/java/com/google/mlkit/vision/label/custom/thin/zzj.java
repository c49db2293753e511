/*
 * Registers the custom labeler with the multi-flavor detector creator, keyed by the
 * `CustomImageLabelerOptions` class. It passes a provider of `zza` rather than an instance, so
 * `zza` is resolved only when the provider is asked for it.
 */
package com.google.mlkit.vision.label.custom.thin;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator;
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public final class zzj implements ComponentFactory {
   public static final zzj zza = new zzj();

   @Override
   public final Object create(ComponentContainer container) {
      return new MultiFlavorDetectorCreator.Registration(CustomImageLabelerOptions.class, container.getProvider(zza.class));
   }

   private zzj() {}
}
