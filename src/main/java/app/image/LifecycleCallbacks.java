/*
 * Declares three void callbacks with no parameters, so implementers learn only which one fired.
 */
package app.image;

public interface LifecycleCallbacks {

    void onShow();

    void onHide();

    void onDetach();
}
