/*
 * Object encoder for zzmk values, which zzid registers for that class. Its static block builds
 * three field descriptors, numSamples, errorCode and metricResults, each carrying a property made
 * by a fresh zzco given 1, 2 and 3 in that order.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzic implements ObjectEncoder {
    /**
     * Shared instance that zzid registers; the private constructor keeps it the only one.
     */
    static final zzic zza = new zzic();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzd;

    @Override
    public final void encode(Object obj, Object context_) throws IOException {
        zzmk evaluationResult = (zzmk) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) context_;
        throw null;
    }

    private zzic() {
    }

    static {
        // Each descriptor gets its own zzco, so setting one number never alters another
        // descriptor's property.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("numSamples");
        zzco numSamplesProto = new zzco();
        numSamplesProto.zza(1);
        zzb = builder.withProperty(numSamplesProto.zzb()).build();
        builder = FieldDescriptor.builder("errorCode");
        zzco errorCodeProto = new zzco();
        errorCodeProto.zza(2);
        zzc = builder.withProperty(errorCodeProto.zzb()).build();
        builder = FieldDescriptor.builder("metricResults");
        zzco metricResultsProto = new zzco();
        metricResultsProto.zza(3);
        zzd = builder.withProperty(metricResultsProto.zzb()).build();
    }
}
