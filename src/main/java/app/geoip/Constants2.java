/*
 * The private constructor blocks instantiation, and the class declares nothing else.
 */
package app.geoip;

public final class Constants2 {
    private Constants2() {}
}
