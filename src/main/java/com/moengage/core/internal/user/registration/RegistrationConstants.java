/*
 * Holds one private constant, a retry limit of three, visible only inside this class.
 */
package com.moengage.core.internal.user.registration;

public final class RegistrationConstants {
    private static final int RETRY_LIMIT = 3;

}
