package app.geoip

/**
 * The IP location of a FingerprintJSProResponse; nothing in the tree reads its fields.
 */
class IpLocation
