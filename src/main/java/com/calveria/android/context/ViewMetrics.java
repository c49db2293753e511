/*
 * Holds a snapshot of display measurements: pixel width and height, density in dots per inch, and
 * the physical dpi on each axis. All five values are set once in the constructor, and since there
 * are no setters they stay fixed. Package-private getters return them unchanged.
 */
package com.calveria.android.context;

final class ViewMetrics {

    private static long[] keys = new long[]{965823108L, 1440542907L, 1608881486L, 879956255L};
    private int width;
    private int height;
    private int densityDpi;
    private float xdpi;
    private float ydpi;

    ViewMetrics(int width, int height, int densityDpi, float xdpi, float ydpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    final float getXdpi() {
        return this.xdpi;
    }

    final float getYdpi() {
        return this.ydpi;
    }

    final int getDensityDpi() {
        return this.densityDpi;
    }

    final int getHeight() {
        return this.height;
    }

    final int getWidth() {
        return this.width;
    }
}
