/*
 * Gives code that lays out and renders WebP frames the fixed dimensions and offsets passed to the
 * constructor. A test can then read back from the public fields which size and bitmap that code
 * passed to renderFrame.
 */
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * For tests: a WebP frame without Fresco's native library (WebPFrame's constructor is package-private). It paints
 * the bitmap it renders into red and keeps the last call's size and target.
 */
public class FakeWebPFrame extends WebPFrame {

	private final int width, height, xOffset, yOffset;
	public int renderedWidth, renderedHeight;
	public Bitmap target;

	public FakeWebPFrame(int width, int height, int xOffset, int yOffset) {
		super(0);
		this.width = width;
		this.height = height;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	@Override
	public void renderFrame(int width, int height, Bitmap bitmap) {
		renderedWidth = width;
		renderedHeight = height;
		target = bitmap;
		bitmap.eraseColor(Color.RED);
	}

	@Override public int getWidth() { return width; }
	@Override public int getHeight() { return height; }
	@Override public int getXOffset() { return xOffset; }
	@Override public int getYOffset() { return yOffset; }
	/**
	 * dispose and finalize are no-ops, so neither disposing nor finalizing a fake reaches
	 * WebPFrame's own versions.
	 */
	@Override public void dispose() { }
	@Override protected void finalize() { }
}
