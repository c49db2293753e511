/*
 * Single-method interface taking and returning nothing, so a lambda can implement it.
 */
package app.callback2;

public interface Callback {
  void run();
}
