/*
 * Stand-in for Stripe Android's AuthenticationException (com.stripe:stripe-android 2.x, not served): the API key is
 * missing or is not a publishable key.
 */
package com.stripe.android.exception;

public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}
}
