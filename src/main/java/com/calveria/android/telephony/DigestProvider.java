package com.calveria.android.telephony;

import annotations.NonNullValue;

public interface DigestProvider {
   @NonNullValue
   String onDigestRequired(@NonNullValue String first, @NonNullValue String second, @NonNullValue String third);
}
