package descriptors;

import app.contract.Nullable;

/**
 * 包含项接口：可以返回其容器源信息的项。
 */
public interface ContainedItem {
    /** 获取包含此项的容器源信息，可能为 null */
    @Nullable SourceInfo getContainer();
}
