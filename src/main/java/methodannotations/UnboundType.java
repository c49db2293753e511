package methodannotations;

import V5.F_2;
import V5.h_2;
import V5.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has an empty F_2 list, like LocalVariableTypeAnnotation, and also carries h_2 and q_2.
 */
@F_2({})
@h_2
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface UnboundType {
}
