/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.moengage.core.internal.utils;

public final class MiscUtils {
}
