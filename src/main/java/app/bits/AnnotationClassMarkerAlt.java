/*
 * Declares a meta-annotation with the same set of meta-annotations as AnnotationClassMarker,
 * listed in a different order, which does not change their meaning.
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
 * Without a level argument, RequiresOptIn reports use without opt-in as a warning, not an error.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MustBeDocumented
@SinceKotlin(version = "1.8")
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface AnnotationClassMarkerAlt {
}
