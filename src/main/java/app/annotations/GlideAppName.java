/*
 * Type annotation holding one name string, default "GlideApp"; CLASS retention keeps it in class
 * files but hides it from reflection.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface GlideAppName {
    String glideName() default "GlideApp";
}
