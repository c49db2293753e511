/*
 * Immutable result of one identification request. Only ipLocation, sealedResult and errorMessage
 * may be null, and the last three fields have defaults.
 */
package app.geoip

data class FingerprintJSProResponse(
    val requestId: String,
    val visitorId: String,
    val confidenceScore: ConfidenceScore,
    val visitorFound: Boolean,
    val ipAddress: String,
    val ipLocation: IpLocation?,
    val osName: String,
    val osVersion: String,
    val firstSeenAt: Timestamp,
    val lastSeenAt: Timestamp,
    val sealedResult: String? = null,
    val asJson: String = "",
    val errorMessage: String? = null
)
