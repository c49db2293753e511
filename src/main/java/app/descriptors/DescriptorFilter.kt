/*
 * Decides, for each pair of class and function descriptor, whether the function is kept. One
 * filter keeps everything, and the other drops functions that carry the platform-dependent
 * annotation. Neither object holds state, so callers can share them.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilterKt

interface DescriptorFilter {

    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: b0_2): Boolean

    /**
     * Ignores both arguments, so every function passes.
     */
    object AlwaysAcceptFilter : DescriptorFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: b0_2
        ): Boolean {
            return true
        }

    }

    object ExcludeAnnotatedFilter : DescriptorFilter {
        override fun accept(
            classDescriptor: ClassDescriptor,
            functionDescriptor: b0_2
        ): Boolean {
            // Accepts exactly when the function's annotations lack the platform-dependent name.
            return !functionDescriptor.annotations.hasAnnotation(PlatformDependentDeclarationFilterKt.getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME())
        }
    }
}
