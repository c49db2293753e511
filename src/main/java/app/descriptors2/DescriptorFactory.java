/*
 * Contract for turning a JavaElement into a DescriptorHolder; the annotations say neither the
 * argument nor the result may be null.
 */
package app.descriptors2;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

public interface DescriptorFactory {
  @NotNull
  DescriptorHolder createDescriptor(@NotNull JavaElement decodable);
}
