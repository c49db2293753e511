/*
 * Declares a final class whose only member is a private constructor, so it cannot be instantiated
 * from outside.
 */
package com.moengage.firebase;

public final class FirebaseHelper {

    private FirebaseHelper() {
    }
}
