/*
 * Stand-in for Stripe Android's Token (com.stripe:stripe-android 2.x, not served): the id that stands for a card.
 */
package com.stripe.android.model;

public class Token {

	private final String id;

	public Token(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
