package app.stability;

import M4.f_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;

/**
 * This API is provided only for React Native frameworks and not intended for general users. This
 * API can change between minor versions in alignment with React Native frameworks and won't be
 * considered a breaking change.
 */
@M4.e_2(M4.a_2.RUNTIME)
@f_2(allowedTargets = { M4.b_2.CLASS, M4.b_2.FUNCTION })
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
@RequiresOptIn(level = RequiresOptIn.Level.ERROR, message = "This API is provided only for React Native frameworks and not intended for general users. This API can change between minor versions in alignment with React Native frameworks and won't be considered a breaking change.")
public @interface ReactNativeApi {}
