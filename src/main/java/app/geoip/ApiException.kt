/*
 * Abstract base holding a name and a nullable version, both defaulting to "Unknown".
 */
package app.geoip

abstract class ApiException(val name: String = "Unknown", val version: String? = "Unknown")
