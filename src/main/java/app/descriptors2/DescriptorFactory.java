package app.descriptors2;

import annotations.NotNull;

import descriptors.Descriptor;

/**
 * Wraps a descriptor in a holder; the result is never null.
 */
public interface DescriptorFactory {
  @NotNull
  DescriptorHolder createDescriptor(@NotNull Descriptor decodable);
}
