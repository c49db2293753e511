/*
 * Deprecated marker that may be placed only on other annotation types, with a level saying how
 * strongly their use must be opted into; the Java and Kotlin retention settings both keep it in
 * class files but not for runtime reflection.
 */
package optin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * @deprecated 该注解已被 {@code @RequiresOptIn} 替代
 */
@Deprecated(
        message = "This annotation has been replaced by `@RequiresOptIn`",
        replaceWith = @ReplaceWith(
                expression = "RequiresOptIn",
                imports = "androidx.annotation.RequiresOptIn"
        )
)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(
        allowedTargets = {
                AnnotationTarget.ANNOTATION_CLASS
        }
)
public @interface OptInRequirement {
    // When no level is given, a marker counts as ERROR.
    OptInLevel level() default OptInLevel.ERROR;

    /**
     * 要求 opt-in 的级别.
     */
    enum OptInLevel {
        WARNING,

        ERROR
    }
}
