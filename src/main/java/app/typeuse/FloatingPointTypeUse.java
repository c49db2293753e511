/*
 * Checker Framework qualifier directly under TypeUseAnnotation and a sibling of CharTypeUse. It is
 * the upper bound only for float, double and their boxes, while unannotated byte, short, int,
 * long, float and double, and their boxed forms, all default to it. PrimitiveIntegralTypeUse lies
 * beneath it, so an integral literal is still assignable to such a default.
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

@SubtypeOf(
        TypeUseAnnotation.class
)
@UpperBoundFor(
        typeKinds = { TypeKind.FLOAT, TypeKind.DOUBLE },
        types = { Float.class, Double.class }
)
@DefaultFor(
        typeKinds = {
                TypeKind.BYTE, TypeKind.INT, TypeKind.LONG, TypeKind.SHORT, TypeKind.FLOAT, TypeKind.DOUBLE
        },
        types = { Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class }
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface FloatingPointTypeUse {
}
