package app.typeuse;

import typequal.PermittedClasses;
import typequal.ValueCategory;
import typequal.ValueKinds;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Value kinds are INT, LONG and CHAR. It permits CharTypeUse and FloatingPointTypeUse, and both of
 * those permit TypeUseAnnotation.
 */
@ValueKinds({ ValueCategory.INT, ValueCategory.LONG, ValueCategory.CHAR })
@PermittedClasses(
        value = {CharTypeUse.class, FloatingPointTypeUse.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveIntegralTypeUse {
}
