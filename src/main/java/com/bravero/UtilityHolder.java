/*
 * Holds no members, and the private constructor prevents any instance.
 */
package com.bravero;

public final class UtilityHolder {

    private UtilityHolder() {}

}
