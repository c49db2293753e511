/*
 * Checker Framework qualifier directly under the top TypeUseAnnotation. Unannotated char and
 * Character uses default to it, and it is also their upper bound, so those types cannot carry a
 * qualifier above it such as TypeUseAnnotation.
 */
package app.typeuse;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.TypeKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(TypeUseAnnotation.class)
@UpperBoundFor(
        typeKinds = {TypeKind.CHAR},
        types = {Character.class}
)
@DefaultFor(
        typeKinds = {TypeKind.CHAR},
        types = {Character.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharTypeUse {
}
