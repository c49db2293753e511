/*
 * Declares start and end callbacks keyed by a controller id. The Kotlin @Deprecated annotation
 * names OnFadeListener as the replacement for Kotlin callers.
 */
package app.image;

import app.contract.NonNull;

import kotlin.ReplaceWith;

@kotlin.Deprecated(
    message = "Please use the OnFadeListener directly",
    replaceWith = @ReplaceWith(
        expression = "OnFadeListener",
        imports = {"import com.facebook.fresco.ui.common.OnFadeListener"}
    )
)
public interface FadeEventListener {
  void onFadeStart(@NonNull String controllerId);

  void onFadeEnd(@NonNull String controllerId);
}
