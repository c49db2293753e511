/*
 * Firebase ObjectEncoder for zzda events, shared through the single instance zza. The static block
 * builds four FieldDescriptors, errorCode, isColdCall, imageInfo and options, each carrying a
 * property from a fresh zzco given the numbers 1 to 4 in that order.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzeb implements ObjectEncoder {
    static final zzeb zza = new zzeb();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzd;
    private static final FieldDescriptor zze;

    static {
        // Each descriptor follows the same steps: create a named builder, set the number on a new
        // zzco via zza, then attach zzco.zzb() with withProperty before build().
        FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
        zzco propertyBuilder = new zzco();
        propertyBuilder.zza(1);
        zzb = builder.withProperty(propertyBuilder.zzb()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("isColdCall");
        zzco propertyBuilder2 = new zzco();
        propertyBuilder2.zza(2);
        zzc = builder2.withProperty(propertyBuilder2.zzb()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("imageInfo");
        zzco propertyBuilder3 = new zzco();
        propertyBuilder3.zza(3);
        zzd = builder3.withProperty(propertyBuilder3.zzb()).build();
        FieldDescriptor.Builder builder4 = FieldDescriptor.builder("options");
        zzco propertyBuilder4 = new zzco();
        propertyBuilder4.zza(4);
        zze = builder4.withProperty(propertyBuilder4.zzb()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts throw ClassCastException unless given a zzda and an ObjectEncoderContext.
        zzda event = (zzda) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }

    /**
     * Private constructor, so outside code uses the shared zza instance.
     */
    private zzeb() {
    }
}
