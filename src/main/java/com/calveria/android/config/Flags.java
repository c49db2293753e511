/*
 * Declares an empty final class with no fields or methods.
 */
package com.calveria.android.config;

public final class Flags {
}
