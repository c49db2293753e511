package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2

interface DescriptorFilter {

    /**
     * Returning true accepts functionDescriptor for classDescriptor. Returning false rejects it.
     */
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: b0_2): Boolean

    /**
     * Accepts every function, whatever the class.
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
            // Accepts exactly when y2 on the function's annotations is false for the
            // platform-dependent name.
            return !functionDescriptor.getAnnotations().y2(PlatformDependentNames.getPlatformDependentName())
        }
    }
}
