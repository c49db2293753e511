package moengage

import kotlinx.serialization.Serializable

@Serializable
public class LogConfig @JvmOverloads constructor(
    /**
     * Logging level.
     */
    public val level: Int = 3,

    /**
     * Provide this property as true to enable logs for release builds.
     */
    public val isEnabledForReleaseBuild: Boolean = false
) {
    public companion object {
        @JvmStatic
        public fun getDefault(): LogConfig = LogConfig()
    }

    override fun toString(): String {
        return "LogConfig(level=$level, isEnabledForReleaseBuild=$isEnabledForReleaseBuild)"
    }
}
