/*
 * Declares a final class that outside code can neither extend nor instantiate.
 */
package app.image;

public final class PerfUtils {

    private PerfUtils() {
    }
}
