/*
 * Declares one no-argument method for objects that can refresh themselves.
 */
package com.calveria.android.context;

public interface Refreshable {
   void refresh();
}
