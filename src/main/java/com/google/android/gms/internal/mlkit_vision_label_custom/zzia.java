/*
 * Object encoder for zzmj values, which zzid registers for that class. Its static block builds two
 * field descriptors, metric and result, each carrying a property made by a fresh zzco given 1 and
 * 2 in that order.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzia implements ObjectEncoder {
    /**
     * Shared instance that zzid registers; the private constructor keeps it the only one.
     */
    static final zzia zza = new zzia();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;

    @Override
    public final void encode(Object obj, Object context_) throws IOException {
        zzmj result = (zzmj) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) context_;
        throw null;
    }

    private zzia() {
    }

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("metric");
        zzco metricProto = new zzco();
        metricProto.zza(1);
        zzb = builder.withProperty(metricProto.zzb()).build();
        builder = FieldDescriptor.builder("result");
        zzco resultProto = new zzco();
        resultProto.zza(2);
        zzc = builder.withProperty(resultProto.zzb()).build();
    }
}
