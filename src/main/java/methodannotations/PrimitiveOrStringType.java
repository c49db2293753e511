package methodannotations;

import V5.B_2;
import V5.F_2;
import V5.H_2;
import V5.e_2;
import V5.s_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * e_2 lists all eight primitive kinds, B_2 pairs PRIMITIVE with STRING, and F_2 names UnboundType.
 */
@B_2({s_2.PRIMITIVE, s_2.STRING})
@F_2({UnboundType.class})
@e_2(typeKinds = {H_2.BOOLEAN, H_2.BYTE, H_2.CHAR, H_2.DOUBLE, H_2.FLOAT, H_2.INT, H_2.LONG, H_2.SHORT})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveOrStringType {
}
