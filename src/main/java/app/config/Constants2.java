/*
 * A final class with no members whose private constructor blocks instantiation.
 */
package app.config;

public final class Constants2 {

  private Constants2() {}
}
