/*
 * Declares a single callback that receives visibility as one boolean flag.
 */
package app.image;

public interface OnVisibilityChangedListener {

    void onVisibilityChanged(boolean visible);
}
