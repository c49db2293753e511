package app.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to signify certain side effects of the target.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface EffectContract {
  // Every member has a default, so the annotation can be written without arguments. Class
  // retention hides it from reflection.
  boolean pure() default false;

  @StringValue
  String mutates() default "";

  @StringValue
  String value() default "";
}
