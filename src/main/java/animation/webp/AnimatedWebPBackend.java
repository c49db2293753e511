/*
 * Plays an animated WebP image through Fresco's AnimationBackend by decoding the whole file once
 * and drawing one frame per drawFrame call. Instances come only from loadFromFile, and the
 * metadata queries (frame count, loop count, durations, size) read straight from the decoded
 * WebPImage. drawFrame scales each frame from the drawable's intrinsic size to the bounds given by
 * setBounds. It renders the frame into one reusable off-screen bitmap and then copies that bitmap
 * onto the canvas. setBounds must run before the first drawFrame, because bounds is read without a
 * null check.
 */
package animation.webp;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;
import com.facebook.fresco.animation.backend.AnimationBackend;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public class AnimatedWebPBackend implements AnimationBackend {

  private final WebPImage webPImage;
  /**
   * Both rectangles are reused by drawFrame inside its lock, so no rectangles are allocated per
   * frame.
   */
  private final Rect dstRect = new Rect();
  private final Rect srcRect = new Rect();
  private Rect bounds;
  /**
   * Render target shared by every frame. It is only replaced when a request exceeds it, so it can
   * be larger than the current bounds.
   */
  @Nullable
  @GuardedBy("this")
  private Bitmap bitmap;

  private AnimatedWebPBackend(WebPImage webPImage) {
    this.webPImage = webPImage;
  }

  private synchronized void recycleBitmap() {
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  /**
   * A null stream is ignored, and an IOException from close is swallowed so it cannot hide the
   * result or the exception of the caller.
   */
  private static void closeQuietly(@Nullable Closeable bis) {
    if (bis == null)
      return;

    try {
      bis.close();
    } catch (IOException e) {
    }
  }

  /**
   * An existing bitmap is kept unless it is too small in either dimension. For example, with a
   * 200x100 bitmap a request for 150x120 fails on height, so a new 150x120 bitmap is allocated.
   * Erasing to transparent keeps pixels from the previous frame out of the next one.
   */
  private synchronized void ensureBitmapSize(int width, int height) {
    if (bitmap != null && (bitmap.getWidth() < width || bitmap.getHeight() < height)) {
      recycleBitmap();
    }

    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    bitmap.eraseColor(Color.TRANSPARENT);
  }

  /**
   * Reads the number of bytes the stream reports as available and decodes them in one call. The
   * finally block closes the stream whether decoding returns or throws.
   */
  public static AnimatedWebPBackend loadFromFile(final String path) throws IOException {
    BufferedInputStream bis = null;

    try {
      bis = new BufferedInputStream(new FileInputStream(path));
      bis.mark(Integer.MAX_VALUE);

      byte[] imageBytes = new byte[bis.available()];
      bis.read(imageBytes);

      final WebPImage webImage = WebPImage.createFromByteArray(imageBytes, null);
      bis.reset();

      return new AnimatedWebPBackend(webImage);
    } finally {
      closeQuietly(bis);
    }
  }

  @Override
  public int getFrameCount() {
    return this.webPImage.getFrameCount();
  }

  @Override
  public int getSizeInBytes() {
    return 0;
  }

  @Override
  public int getLoopCount() {
    return this.webPImage.getLoopCount();
  }

  @Override
  public void clear() {
    webPImage.dispose();
  }

  @Override
  public int getLoopDurationMs() {
    return this.webPImage.getDuration();
  }

  @Override
  public int height() {
    return this.webPImage.getHeight();
  }

  @Override
  public synchronized void setBounds(Rect r) {
    this.bounds = r;
  }

  @Override
  public int getIntrinsicWidth() {
    return this.webPImage.getWidth();
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override
  public int getIntrinsicHeight() {
    return this.webPImage.getHeight();
  }

  @Override
  public void setAnimationListener(@Nullable AnimationBackend.Listener callback) {
  }

  @Override
  public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
    // With bounds 400 wide and an intrinsic width of 200, gx is 2.0. A frame 50 wide then renders
    // 100 wide, and an x offset of 10 becomes 20. Sizes are rounded, while offsets are truncated
    // by the cast.
    final WebPFrame frame = this.webPImage.getFrame(frameNumber);

    // Scale factors from the drawable's intrinsic size to its bounds
    double gx = this.bounds.width() / ((double)parent.getIntrinsicWidth());
    double gy = this.bounds.height() / ((double)parent.getIntrinsicHeight());

    int width = (int) Math.round(frame.getWidth() * gx);
    int height = (int) Math.round(frame.getHeight() * gy);

    int x = (int) (frame.getXOffset() * gx);
    int y = (int) (frame.getYOffset() * gy);

    // The lock covers the bitmap and the two reused rectangles.
    synchronized (this) {
      int canvasWidth = this.bounds.width();
      int canvasHeight = this.bounds.height();

      ensureBitmapSize(canvasWidth, canvasHeight);

      if (bitmap != null) {
        frame.renderFrame(width, height, bitmap);

        this.srcRect.set(0, 0, canvasWidth, canvasHeight);
        this.dstRect.set(x, y, canvasWidth + x, canvasHeight + y);
        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, null);
        // The frame is disposed on both return paths, once it has been drawn or skipped.
        frame.dispose();
        return true;
      }
    }

    frame.dispose();
    return false;
  }

  @Override
  public void preloadAnimation() {
  }

  @Override
  public int getFrameDurationMs(int frame) {
    // A frame index outside the durations array throws ArrayIndexOutOfBoundsException.
    return this.webPImage.getFrameDurations()[frame];
  }

  @Override
  public void setAlpha(int frame) {
  }

  @Override
  public int width() {
    return this.webPImage.getWidth();
  }
}
