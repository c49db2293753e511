/*
 * A Checker Framework qualifier for type uses and type parameters. It is a subtype of
 * RepeatableTypeUseContainer and the hierarchy's default, so types without a qualifier take this
 * one.
 */
package app.annotations3;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

@SubtypeOf(RepeatableTypeUseContainer.class)
@DefaultQualifierInHierarchy
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface RepeatableTypeUse {
}
