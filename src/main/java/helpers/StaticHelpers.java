/*
 * Holds no members; the private constructor blocks creating instances.
 */
package helpers;

public final class StaticHelpers {
    private StaticHelpers() {
        // 私有构造函数，防止实例化
    }
}
