package app.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The declaration-site partner of TypeUseNullable.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {}
