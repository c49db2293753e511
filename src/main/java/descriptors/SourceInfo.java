package descriptors;

import app.contract.NonNull;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

/**
 * 源信息接口：带有名称和位置的源信息。
 */
public interface SourceInfo {
    /** 获取位置 */
    @NonNull Position getPosition();

    /** 获取源名称 */
    @NonNull String getName();
}
