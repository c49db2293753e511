/*
 * A class that cannot be instantiated because its constructor is private. It declares nothing
 * else.
 */
package app.util3;

public final class Utils {
    private Utils() {}
}
