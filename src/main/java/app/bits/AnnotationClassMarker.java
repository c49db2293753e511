/*
 * Declares a meta-annotation for annotation classes that turns the annotation it marks into an
 * opt-in requirement, so Kotlin code using APIs carrying that annotation must opt in or gets a
 * warning.
 */
package app.bits;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

/**
 * Java and Kotlin retention both keep the marker in class files but not at run time, and both
 * targets limit it to annotation classes.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MustBeDocumented
@RequiresOptIn
@SinceKotlin(version = "1.8")
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface AnnotationClassMarker {
}
