package typeannotations;

import V5.F_2;
import V5.I_2;
import V5.e_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@e_2({I_2.LOCAL_VARIABLE, I_2.RESOURCE_VARIABLE})
@F_2({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface LocalVariableTypeAnnotation {
    // As in ClassBound, an omitted value reads back as Object.class at runtime.
    Class<?> value() default Object.class;
}
