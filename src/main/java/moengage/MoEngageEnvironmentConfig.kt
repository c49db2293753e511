/*
 * Wraps one MoEngageEnvironment in a serializable config; getDefault supplies DEFAULT and toString
 * prints the wrapped value.
 */
package moengage

import com.moengage.core.model.environment.MoEngageEnvironment
import kotlinx.serialization.Serializable

@Serializable
public class MoEngageEnvironmentConfig(
    /**
     * The MoEngage Environment to use.
     */
    public val environment: MoEngageEnvironment
) {
    public companion object {
        public fun getDefault(): MoEngageEnvironmentConfig =
            MoEngageEnvironmentConfig(MoEngageEnvironment.DEFAULT)
    }

    override fun toString(): String {
        return "MoEngageEnvironmentConfig(environment=$environment)"
    }
}
