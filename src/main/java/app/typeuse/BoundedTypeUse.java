package app.typeuse;

import typequal.BoundKind;
import typequal.BoundKinds;
import typequal.PermittedClasses;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists both explicit bound kinds, lower and upper, and permits only TypeUseContainerMarker.
 */
@PermittedClasses(
        TypeUseContainerMarker.class
)
@BoundKinds(
        {BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedTypeUse {
}
