package app.stability;

import M4.f_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention: discarded at compile time and invisible to reflection.
 */
@M4.e_2(M4.a_2.SOURCE)
@f_2(allowedTargets = { M4.b_2.CLASS, M4.b_2.FUNCTION })
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface SourceOnlyApi {
  String message() default "";
}
