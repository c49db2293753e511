/*
 * Each lookup takes the target class descriptor and returns a collection. Only
 * getContributedFunctions also takes a name, which narrows its result. EmptyMemberScope answers
 * every lookup with an empty list. Callers can therefore use it wherever there are no
 * contributions, without checking for null.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as G_2

/**
 * An interface for providing additional members for a ClassDescriptor.
 */
interface MemberScopeContributions {

    /**
     * Contributions are requested one function name at a time, not as a full list for the class.
     */
    fun getContributedFunctions(name: f_2, classDescriptor: ClassDescriptor): Collection<b0_2>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<d_2>

    /**
     * Returns supertypes for ClassDescriptor
     *
     * @param classDescriptor - target ClassDescriptor
     * @return a Collection that contains the supertypes for the type
     */
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<G_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<f_2>

    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    object EmptyMemberScope: MemberScopeContributions {

        override fun getContributedFunctions(name: f_2, classDescriptor: ClassDescriptor): Collection<b0_2> =
            emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<d_2> =
            emptyList()

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<G_2> =
            emptyList()

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<f_2> =
            emptyList()
    }
}
