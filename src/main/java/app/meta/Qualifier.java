package app.meta;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A qualifier carrying a string value.
 */
@SubtypeOf(Tags.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface Qualifier {

  /**
   * Returns the string that represents the qualifier.
   *
   * @return The qualifier as a string.
   */
  String value();
}
