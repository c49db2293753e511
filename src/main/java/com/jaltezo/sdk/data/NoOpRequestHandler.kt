/*
 * A (Request) -> Unit function that returns without reading or changing the request.
 */
package com.jaltezo.sdk.data

import com.github.kittinunf.fuel.core.Request

internal object NoOpRequestHandler : (Request) -> Unit {

     override fun invoke(it: Request) {
        // Intentionally does nothing.
    }
}
