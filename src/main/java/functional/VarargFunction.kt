/*
 * A function type whose invoke takes any number of arguments and which reports its arity.
 */
package functional

import kotlin.jvm.internal.FunctionBase

@SinceKotlin("1.3")
interface VarargFunction<out R> : Function<R>, FunctionBase<R> {

    override val arity: Int

    public abstract operator fun invoke(vararg args: Any?): R
}
