package app.stability;

import M4.f_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;

/**
 * Marks an API as experimental; it is likely to change or to be removed in the future.
 */
@M4.e_2(M4.a_2.RUNTIME)
@f_2(allowedTargets = { M4.b_2.CLASS, M4.b_2.FUNCTION, M4.b_2.PROPERTY })
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
@RequiresOptIn(level = RequiresOptIn.Level.ERROR, message = "This API is experimental and is likely to change or to be removed in the future")
public @interface ExperimentalApi {}
