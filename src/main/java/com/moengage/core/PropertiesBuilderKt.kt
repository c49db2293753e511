package com.moengage.core

/**
 * Creates a [PropertiesBuilder] and applies the given block to it.
 *
 * @see [PropertiesBuilder]
 */
inline fun buildProperties(
    block: PropertiesBuilder.() -> Unit
): PropertiesBuilder {
    val builder = PropertiesBuilder()
    // Runs the block with the builder as receiver and returns that same builder.
    block.invoke(builder)
    return builder
}
