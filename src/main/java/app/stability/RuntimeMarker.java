/*
 * Member-less annotation retained at runtime so reflection can read it; it declares no target.
 */
package app.stability;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {}
