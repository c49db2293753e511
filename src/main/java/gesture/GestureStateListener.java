/*
 * A single-method callback that receives a handler tag and its new integer state.
 */
package gesture;

public interface GestureStateListener {
    void setGestureHandlerState(int gestureHandlerTag, int newState);
}
