package app.meta;

import qualifiers.Location;
import qualifiers.Locations;
import qualifiers.Supertypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A qualifier below both {@link Tags} and {@link Qualifier}, usable on explicit lower and upper bounds.
 */
@Supertypes({Tags.class, Qualifier.class})
@Locations({Location.EXPLICIT_LOWER_BOUND, Location.EXPLICIT_UPPER_BOUND})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface Qualifiers {
}
