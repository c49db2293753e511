/*
 * Declares an empty final class with no fields or methods.
 */
package com.calveria.android.context;

public final class ContextSlotA {
}
