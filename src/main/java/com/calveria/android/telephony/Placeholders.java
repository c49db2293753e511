/*
 * Declares an empty final class with no fields or methods.
 */
package com.calveria.android.telephony;

public final class Placeholders {
}
