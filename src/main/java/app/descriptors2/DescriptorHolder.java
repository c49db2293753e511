package app.descriptors2;

import annotations.NotNull;

import descriptors.Descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.c0_2;

/**
 * Exposes the descriptor that this object wraps.
 */
public interface DescriptorHolder extends c0_2 {
  @NotNull
  Descriptor getDescriptor();
}
