/*
 * Firebase ObjectEncoder for zzdb events, shared through the single instance zza. The static block
 * builds three FieldDescriptors, logEventKey, eventCount and inferenceDurationStats, each carrying
 * a property from a fresh zzco given the numbers 1, 2 and 3 in that order.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class zzea implements ObjectEncoder {
    static final zzea zza = new zzea();
    private static final FieldDescriptor zzb;
    private static final FieldDescriptor zzc;
    private static final FieldDescriptor zzd;

    static {
        // Each descriptor follows the same steps: create a named builder, set the number on a new
        // zzco via zza, then attach zzco.zzb() with withProperty before build().
        FieldDescriptor.Builder builder = FieldDescriptor.builder("logEventKey");
        zzco propertyBuilder = new zzco();
        propertyBuilder.zza(1);
        zzb = builder.withProperty(propertyBuilder.zzb()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventCount");
        zzco propertyBuilder2 = new zzco();
        propertyBuilder2.zza(2);
        zzc = builder2.withProperty(propertyBuilder2.zzb()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("inferenceDurationStats");
        zzco propertyBuilder3 = new zzco();
        propertyBuilder3.zza(3);
        zzd = builder3.withProperty(propertyBuilder3.zzb()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzdb event = (zzdb) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }

    /**
     * Private constructor, so outside code uses the shared zza instance.
     */
    private zzea() {
    }
}
