/*
 * Concrete subclass that passes name and version unchanged to ApiException.
 */
package app.geoip

class DefaultAgentInfo(name: String = "Unknown", version: String? = "Unknown") : ApiException(name, version)
