/*
 * Type-use annotation carrying an optional string value, kept in class files but not visible to
 * runtime reflection.
 */
package app.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE_USE)
public @interface TypeUseDescription {
  @StringValue
  String value() default "";
}
