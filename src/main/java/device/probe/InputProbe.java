/*
 * Holds an Android InputManager handle in one immutable public field.
 */
package device.probe;

import android.hardware.input.InputManager;

public final class InputProbe {
   public final InputManager inputManager;

   public InputProbe(InputManager inputManager) {
      this.inputManager = inputManager;
   }
}
