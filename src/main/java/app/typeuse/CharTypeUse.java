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
 * Defaults and applicability both name exactly CHAR and Character, unlike FloatingPointTypeUse,
 * whose applicability is wider than its defaults.
 */
@PermittedClasses(TypeUseAnnotation.class)
@TypeDefaults(
        typeKinds = {TypeKind.CHAR},
        types = {Character.class}
)
@Applicability(
        typeKinds = {TypeKind.CHAR},
        types = {Character.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharTypeUse {
}
