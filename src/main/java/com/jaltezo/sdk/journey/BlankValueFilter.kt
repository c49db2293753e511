/*
 * Predicate that returns true for a Dimension whose value is null or empty.
 */
package com.jaltezo.sdk.journey

import com.jaltezo.common.metrics.Dimension

internal object BlankValueFilter : (Dimension) -> Boolean {
    override fun invoke(it: Dimension): Boolean {
        return it.value.isNullOrEmpty()
    }
}
