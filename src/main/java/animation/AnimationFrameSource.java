package animation;

import app.contract.NonNull;
import app.contract.Nullable;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 多帧动画的帧源抽象。
 */
public interface AnimationFrameSource {

    /**
     * 获取动画的循环次数。
     */
    int getLoopCount();

    /**
     * 获取动画的总帧数
     *
     * @return 帧数
     */
    int getFrameCount();

    /**
     * 将帧渲染到目标位图中。
     *
     * @param frameIndex 帧索引
     * @param target     目标位图
     * @return 帧已绘制时返回 true
     */
    boolean renderFrame(int frameIndex, @NonNull Bitmap target);

    /**
     * 设置渲染边界。
     *
     * @param bounds 新的绘制区域，可为 null
     */
    void setBounds(@Nullable Rect bounds);
}
