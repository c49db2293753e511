/*
 * Pairs a session termination type with test in-app metadata.
 */
package inapp.session

import com.moengage.inapp.internal.model.testinapp.TestInAppMeta

data class SessionTerminationMeta(
    val sessionTerminationType: SessionTerminationType,
    val testInAppMeta: TestInAppMeta,
)
