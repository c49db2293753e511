/*
 * Stand-in for Stripe Android's TokenCallback (com.stripe:stripe-android 2.x, not served): the answer to
 * Stripe.createToken.
 */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

	void onSuccess(Token token);

	void onError(Exception error);
}
