/*
 * Builds the model logging details for the custom labeler from its options. The source is chosen
 * in order: a remote model gives CLOUD, then a local model with an absolute path gives LOCAL, an
 * asset path gives APP_ASSET and anything else gives URI. Size, hash and manifest flag are added
 * only when logging info is supplied, and the max result count and confidence threshold are always
 * recorded.
 */
package com.google.mlkit.vision.label.custom.thin;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjy;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjz;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzka;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkd;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkz;
import com.google.mlkit.common.internal.model.ModelUtils;
import com.google.mlkit.common.model.LocalModel;
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public final class zzg {
   public static zzkz zza(CustomImageLabelerOptions options, @Nullable ModelUtils.ModelLoggingInfo info) {
      zzka source = zzka.SOURCE_UNKNOWN;
      if (options.getRemoteModel() != null) {
         source = zzka.CLOUD;
      } else {
         // With no remote model, a local model must be set, or `checkNotNull` throws.
         LocalModel source2 =Preconditions.checkNotNull(options.getLocalModel());
         if (source2.getAbsoluteFilePath() != null) {
            source =zzka.LOCAL;
         } else if (source2.getAssetFilePath() != null) {
            source =zzka.APP_ASSET;
         } else {
            source =zzka.URI;
         }
      }
      zzjy builder = new zzjy();
      builder.zzc(zzjz.CUSTOM_IMAGE_LABELING);
      builder.zze(source);
      // Info is null when called from the task constructor, before the model file is known.
      if (info != null) {
         builder.zzd(info.getSize());
         builder.zza(info.getHash());
         builder.zzb(info.isManifestModel());
      }

      zzkx modelDetails = new zzkx();
      zzkd modelDetailsCustom = new zzkd();
      modelDetailsCustom.zzb(builder.zzh());
      modelDetails.zzc(modelDetailsCustom.zzc());
      modelDetails.zzd(options.getMaxResultCount());
      modelDetails.zzb(options.getConfidenceThreshold());
      return modelDetails.zze();
   }
}
