package typeannotations;

import V5.F_2;
import V5.I_2;
import V5.e_2;
import V5.h_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime on type uses and type parameters; F_2 names only LocalVariableTypeAnnotation,
 * and it also carries h_2.
 */
@e_2({I_2.IMPLICIT_UPPER_BOUND, I_2.IMPLICIT_LOWER_BOUND, I_2.EXCEPTION_PARAMETER})
@F_2({LocalVariableTypeAnnotation.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@h_2
public @interface ImplicitBounds {
}
