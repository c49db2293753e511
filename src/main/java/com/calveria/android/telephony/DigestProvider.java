/*
 * Declares a callback that builds a non-null string from three non-null strings.
 */
package com.calveria.android.telephony;

import org.jetbrains.annotations.NotNull;

public interface DigestProvider {
   @NotNull
   String onDigestRequired(@NotNull String first, @NotNull String second, @NotNull String third);
}
