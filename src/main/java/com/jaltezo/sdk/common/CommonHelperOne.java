/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaltezo.sdk.common;

public final class CommonHelperOne {
}
