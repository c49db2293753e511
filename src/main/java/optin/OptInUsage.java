/*
 * Deprecated annotation that names, through markerClass, the marker annotations a use site opts
 * into. It may sit on types, methods, parameters, constructors and local variables, and the Kotlin
 * target list adds properties, their getters and setters, files and type aliases; both retention
 * settings keep it in class files but out of runtime reflection.
 */
package optin;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * @deprecated 该注解已被 {@code @OptIn} 替代
 */
@Deprecated(
        message = "This annotation has been replaced by `@OptIn`",
        replaceWith = @ReplaceWith(
                expression = "OptIn",
                imports = "androidx.annotation.OptIn"
        )
)
@Retention(RetentionPolicy.CLASS)
@Target({
        ElementType.TYPE,
        ElementType.METHOD,
        ElementType.PARAMETER,
        ElementType.CONSTRUCTOR,
        ElementType.LOCAL_VARIABLE
})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(
        allowedTargets = {
                AnnotationTarget.CLASS,
                AnnotationTarget.PROPERTY,
                AnnotationTarget.LOCAL_VARIABLE,
                AnnotationTarget.VALUE_PARAMETER,
                AnnotationTarget.CONSTRUCTOR,
                AnnotationTarget.FUNCTION,
                AnnotationTarget.PROPERTY_GETTER,
                AnnotationTarget.PROPERTY_SETTER,
                AnnotationTarget.FILE,
                AnnotationTarget.TYPEALIAS
        }
)
public @interface OptInUsage {
    // Required, since there is no default; list each marker annotation class whose requirement
    // this use accepts.
    Class<? extends Annotation>[] markerClass();
}
