/*
 * A Checker Framework qualifier with no supertypes, which makes it the top of its hierarchy. It
 * applies to type uses and type parameters.
 */
package app.annotations3;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(value = {})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface RepeatableTypeUseContainer {
}
