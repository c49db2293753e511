/*
 * A type-use and type-parameter qualifier that is kept at runtime and declared, through SubtypeOf,
 * a subtype of LocalVariableTypeAnnotation in a Checker Framework qualifier hierarchy.
 */
package typeannotations;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Exposes an optional {@code value} with default {@code Object.class}.
 */
@SubtypeOf({LocalVariableTypeAnnotation.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ClassBound {
    Class<?> value() default Object.class;
}
