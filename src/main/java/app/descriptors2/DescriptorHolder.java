/*
 * A SourceElement that exposes the JavaElement it carries through getDescriptor, which is
 * annotated as never returning null.
 */
package app.descriptors2;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface DescriptorHolder extends SourceElement {
  @NotNull
  JavaElement getDescriptor();
}
