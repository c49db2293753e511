/*
 * Pairs a failure with its next corrective action. showAlert defaults to true.
 */
package com.jaltezo.sdk.data.models

internal data class RemoteError(
    val exception: Throwable,
    val nextAction: NextCorrectiveAction,
    val showAlert: Boolean = true
)
