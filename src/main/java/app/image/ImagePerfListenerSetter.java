/*
 * Declares one setter that takes an ImagePerfStateListener, which may be null.
 */
package app.image;

import app.contract.Nullable;

public interface ImagePerfListenerSetter {
    void setListener(@Nullable ImagePerfStateListener listener);
}
