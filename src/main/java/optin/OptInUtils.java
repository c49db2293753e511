/*
 * Holds no members; its private constructor prevents instances.
 */
package optin;

public final class OptInUtils {
    private OptInUtils() {
        // 工具类，防止实例化
    }
}
