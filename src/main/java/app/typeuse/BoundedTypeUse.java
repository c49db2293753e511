/*
 * Checker Framework qualifier directly below TypeUseContainerMarker, and so below
 * PrimitiveIntegralTypeUse, CharTypeUse, FloatingPointTypeUse and the top TypeUseAnnotation.
 * TargetLocations lets it be written only on explicit lower or upper bounds.
 */
package app.typeuse;

import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(
        TypeUseContainerMarker.class
)
@TargetLocations(
        {TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedTypeUse {
}
