/*
 * Qualifier given to int, long and char literals, with two supertypes, CharTypeUse and
 * FloatingPointTypeUse, so a literal such as 5L or 'a' can flow into a default-qualified numeric
 * or char location.
 */
package app.typeuse;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierForLiterals({ LiteralKind.INT, LiteralKind.LONG, LiteralKind.CHAR })
@SubtypeOf(
        value = {CharTypeUse.class, FloatingPointTypeUse.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveIntegralTypeUse {
}
