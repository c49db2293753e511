/*
 * Stand-in for Stripe Android's Stripe client (com.stripe:stripe-android 2.x, not served). Card payment is a billing
 * service outside this app and is not rebuilt: createToken refuses every card (onError with a CardException), unless a
 * test has called setAcceptCards(true); then a valid card gets a token with a fresh id. The answer comes at once, on
 * the calling thread.
 */
package com.stripe.android;

import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

	private static volatile boolean acceptCards;

	/** The key must be a publishable key ("pk_..."); an empty one, or a secret key, is refused. */
	public Stripe(String publishableKey) throws AuthenticationException {
		if (publishableKey == null || publishableKey.trim().isEmpty()) {
			throw new AuthenticationException("No API key provided.");
		}
		if (!publishableKey.startsWith("pk_")) {
			throw new AuthenticationException("Invalid publishable key: it must start with \"pk_\".");
		}
	}

	/** For tests only: whether createToken accepts valid cards (by default it refuses them all). */
	public static void setAcceptCards(boolean accept) {
		acceptCards = accept;
	}

	/**
	 * Stripe's own client sends the card to Stripe's API and calls back asynchronously; this one
	 * makes no request at all.
	 */
	public void createToken(Card card, TokenCallback callback) {
		if (!card.validateCard()) {
			callback.onError(new CardException("Your card's details are invalid."));
		} else if (!acceptCards) {
			callback.onError(new CardException("Your card was declined."));
		} else {
			callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
		}
	}
}
