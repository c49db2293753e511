package app.meta;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.PreconditionAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * An annotation to denote a rule to be applied to a method.
 */
@PreconditionAnnotation(qualifier = Tags.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodRule {

  /**
   * Returns the methods, passed as the qualifier's value.
   *
   * @return The methods.
   */
  @QualifierArgument("value")
  String[] methods();

  /**
   * Returns the values of the rule.
   *
   * @return The values of the rule.
   */
  String[] value();
}
