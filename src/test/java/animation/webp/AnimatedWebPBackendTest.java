/*
 * Checks the animated WebP backend against a fake image. The test first reads frame count, loops,
 * durations and intrinsic size as the backend reports them from the fake, then draws at twice and
 * later three times the intrinsic size. At each size it checks the rendered frame size, where the
 * frame's pixels land on the screen bitmap, and whether the backend reuses or replaces the bitmap
 * it renders into. Native graphics mode makes the canvas hold real pixels that can be read back.
 */
package animation.webp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

import com.facebook.animated.webp.FakeWebPFrame;
import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;

/** The animated WebP backend: its animation facts and each frame drawn scaled to the bounds through one bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedWebPBackendTest {

	/** A 100x50 image of two frames (30 and 70 ms, three loops), each 40x20 at (10, 5); no native decoder. */
	static class FakeImage extends WebPImage {
		/**
		 * Every index returns this one frame object, so its renderedWidth and target always
		 * reflect the latest draw, whichever index was asked for.
		 */
		final FakeWebPFrame frame = new FakeWebPFrame(40, 20, 10, 5);

		@Override public int getWidth() { return 100; }
		@Override public int getHeight() { return 50; }
		@Override public int getFrameCount() { return 2; }
		@Override public int getLoopCount() { return 3; }
		@Override public int getDuration() { return 100; }
		@Override public int[] getFrameDurations() { return new int[] {30, 70}; }
		@Override public WebPFrame getFrame(int index) { return frame; }
		@Override public void dispose() { }
		/**
		 * dispose and finalize are empty overrides, so the fake holds nothing to release.
		 */
		@Override protected void finalize() { }
	}

	@Test
	public void drawsFramesScaledToTheBoundsThroughOneReusedBitmap() throws Exception {
		// loadFromFile needs Fresco's native decoder, so the backend is built on the fake image
		Constructor<AnimatedWebPBackend> constructor = AnimatedWebPBackend.class.getDeclaredConstructor(WebPImage.class);
		// Reflection reaches the constructor that takes the image directly.
		constructor.setAccessible(true);
		FakeImage image = new FakeImage();
		AnimatedWebPBackend backend = constructor.newInstance(image);

		assertEquals(2, backend.getFrameCount());
		assertEquals(3, backend.getLoopCount());
		assertEquals(70, backend.getFrameDurationMs(1));
		// 100 is the sum of the fake's frame durations, 30 + 70.
		assertEquals(100, backend.getLoopDurationMs());
		assertEquals(100, backend.getIntrinsicWidth());
		assertEquals(50, backend.getIntrinsicHeight());

		ShapeDrawable parent = new ShapeDrawable();
		parent.setIntrinsicWidth(backend.getIntrinsicWidth());
		parent.setIntrinsicHeight(backend.getIntrinsicHeight());
		// The screen is 200x100, twice the intrinsic 100x50, the same size as the bounds set next.
		Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);

		// twice the intrinsic size: the frame is rendered at twice its size and drawn at twice its offset
		backend.setBounds(new Rect(0, 0, 200, 100));
		assertTrue(backend.drawFrame(parent, canvas, 1));
		// The scale is 200 / 100 = 2, so the 40x20 frame renders as 80x40.
		assertEquals(80, image.frame.renderedWidth);
		assertEquals(40, image.frame.renderedHeight);
		Bitmap bitmap = image.frame.target;
		// The bitmap matches the bounds, 200x100, not the 100x50 intrinsic size.
		assertEquals(200, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
		// The frame's offset (10, 5) doubled puts its top-left corner at (20, 10); (19, 9) lies
		// just outside it and stays transparent.
		assertEquals(Color.TRANSPARENT, screen.getPixel(19, 9));
		assertEquals(Color.RED, screen.getPixel(20, 10));

		assertTrue(backend.drawFrame(parent, canvas, 0));
		// With unchanged bounds the next draw renders into the very same bitmap object.
		assertSame(bitmap, image.frame.target);

		// larger bounds need a larger bitmap
		backend.setBounds(new Rect(0, 0, 300, 150));
		assertTrue(backend.drawFrame(parent, canvas, 0));
		// The scale is now 300 / 100 = 3, so width 40 becomes 120; the 200-wide bitmap is too
		// small, so a new 300-wide one replaces it.
		assertEquals(120, image.frame.renderedWidth);
		assertNotSame(bitmap, image.frame.target);
		assertEquals(300, image.frame.target.getWidth());
	}
}
