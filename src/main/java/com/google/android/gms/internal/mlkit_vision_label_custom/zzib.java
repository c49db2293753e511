/*
 * Object encoder for zzml values, which zzid registers for that class. Its static block builds two
 * field descriptors, result and ok, each with a property from a fresh zzco given 1 and 2 in turn.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzib implements ObjectEncoder {
    static final zzib zza = new zzib();
    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzb;

    @Override
    public final void encode(Object obj, Object context_) throws IOException {
        zzml status = (zzml) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) context_;
        throw null;
    }

    private zzib() {
    }

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("result");
        zzco resultProto = new zzco();
        resultProto.zza(1);
        // zzb gets result with 1 and zzc gets ok with 2, even though zzc is declared first.
        zzb = builder.withProperty(resultProto.zzb()).build();
        builder = FieldDescriptor.builder("ok");
        zzco okProto = new zzco();
        okProto.zza(2);
        zzc = builder.withProperty(okProto.zzb()).build();
    }
}
