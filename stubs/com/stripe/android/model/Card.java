/*
 * Stand-in for Stripe Android's Card (com.stripe:stripe-android 2.x, not served): the card data as typed, with the
 * checks that can be made without Stripe's servers.
 */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

	private final String number;
	private final Integer expMonth;
	private final Integer expYear;
	private final String cvc;

	/** The number may hold spaces or dashes between its digits. */
	public Card(String number, Integer expMonth, Integer expYear, String cvc) {
		this.number = number != null ? number.replaceAll("[\\s-]", "") : null;
		this.expMonth = expMonth;
		this.expYear = expYear;
		this.cvc = cvc != null ? cvc.trim() : null;
	}

	/** True if the number passes the Luhn check, the card has not expired and the CVC has 3 or 4 digits. */
	public boolean validateCard() {
		return validateNumber() && validateExpiryDate() && validateCVC();
	}

	private boolean validateNumber() {
		if (number == null || !number.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** Valid through the end of its expiry month. */
	private boolean validateExpiryDate() {
		if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		return expYear > year || (expYear == year && expMonth >= now.get(Calendar.MONTH) + 1);
	}

	private boolean validateCVC() {
		// Any 3- or 4-digit CVC passes here whatever the brand, while Stripe's Card takes 4 digits
		// only when the brand is American Express or unknown.
		return cvc != null && cvc.matches("\\d{3,4}");
	}
}
