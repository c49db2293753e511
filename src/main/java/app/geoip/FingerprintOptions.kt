/*
 * Client configuration built from an API key plus optional region, endpoint, enabled flag, tags
 * and extra headers; @JvmOverloads gives Java callers one constructor per prefix of the defaulted
 * parameters.
 */
package app.geoip

class FingerprintOptions @JvmOverloads constructor(val apiKey: String,
                              val region: Region = Region.US,
                              val endpoint: String = region.endpoint,
                              val enabled: Boolean = false,
                              val tags: List<String> = listOf(),
                              val headers: List<Pair<String, String>> = listOf()) {
    /**
     * The endpoint parameter defaults to the chosen region's URL, so passing Region.EU alone
     * selects the EU host unless an endpoint is also given.
     */
    enum class Region(val endpoint: String) {
        US("https://api.fpjs.io"),
        EU("https://eu.api.fpjs.io"),
        AP("https://ap.api.fpjs.io")
    }
}
