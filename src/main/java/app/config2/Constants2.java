/*
 * Has no members, and its private constructor blocks any instance.
 */
package app.config2;

public final class Constants2 {

    private Constants2() {
    }

}
