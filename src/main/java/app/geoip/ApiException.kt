package app.geoip

/**
 * A version may be null only when null is passed explicitly.
 */
sealed class ApiException(val name: String = "Unknown", val version: String? = "Unknown")
