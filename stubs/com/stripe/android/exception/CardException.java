/*
 * Stand-in for Stripe Android's CardException (com.stripe:stripe-android 2.x, not served): the card was refused.
 */
package com.stripe.android.exception;

public class CardException extends Exception {

	public CardException(String message) {
		super(message);
	}
}
