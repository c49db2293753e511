package app.geoip

/**
 * The first and last seen times of a FingerprintJSProResponse; nothing in the tree reads their fields.
 */
class Timestamp
