package app.meta;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A repeatable annotation that can be used to target method with metadata.
 */
@ConditionalPostconditionAnnotation(qualifier = Tags.class)
@InheritedAnnotation
@Repeatable(Expression.Expressions.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Expression {

  /**
   * Returns the expressions.
   *
   * @return The expressions.
   */
  String[] expression();

  /**
   * Returns the expected result.
   *
   * @return The expected result.
   */
  boolean result();

  /**
   * Returns the methods, passed as the qualifier's value.
   *
   * @return The methods.
   */
  @QualifierArgument("value")
  String[] methods();

  /**
   * Container of repeated {@link Expression} annotations.
   */
  @ConditionalPostconditionAnnotation(qualifier = Tags.class)
  @InheritedAnnotation
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
  @Documented
  @interface Expressions {

    /**
     * Returns the repeated {@link Expression} annotations.
     *
     * @return The repeated {@link Expression} annotations.
     */
    Expression[] value();
  }
}
