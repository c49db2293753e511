/*
 * Object encoder for zzlz values, which zzid registers for that class. Its static block builds two
 * field descriptors, sourceLanguage and targetLanguage, each carrying a property made by a fresh
 * zzco given 1 and 2 in that order.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzhz implements ObjectEncoder {
    /**
     * Shared instance that zzid hands to the encoder config; the private constructor keeps it the
     * only one.
     */
    static final zzhz zza = new zzhz();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;

    @Override
    public final void encode(Object obj, Object context_) throws IOException {
        zzlz sourceTargetLanguage = (zzlz) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) context_;
        throw null;
    }

    private zzhz() {
    }

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("sourceLanguage");
        zzco sourceProto = new zzco();
        sourceProto.zza(1);
        zzb = builder.withProperty(sourceProto.zzb()).build();
        builder = FieldDescriptor.builder("targetLanguage");
        zzco targetProto = new zzco();
        targetProto.zza(2);
        zzc = builder.withProperty(targetProto.zzb()).build();
    }
}
