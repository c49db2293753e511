package app.typeuse;

import typequal.Applicability;
import typequal.PermittedClasses;
import typequal.TypeDefaults;
import typequal.TypeKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applicability covers both integral and floating kinds, but the defaults list only FLOAT, DOUBLE
 * and their boxed classes. It permits only TypeUseAnnotation, which permits nothing.
 */
@PermittedClasses(
        TypeUseAnnotation.class
)
@TypeDefaults(
        typeKinds = { TypeKind.FLOAT, TypeKind.DOUBLE },
        types = { Float.class, Double.class }
)
@Applicability(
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
