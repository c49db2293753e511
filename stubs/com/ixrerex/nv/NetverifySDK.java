/*
 * Stand-in for the entry point of the ixrerex ID-check SDK (Netverify; the SDK is outside code and not served, the tree
 * holds only some of its leaf classes under com.ixrerex). There is no document scan here: start() answers at once, with
 * the scan reference a test set through setNextResult, or else as if the user had cancelled the check.
 */
package com.ixrerex.nv;

import android.app.Activity;

public class NetverifySDK {

	/** What the ID check ends with. */
	public interface NetverifyCallback {

		/** The check is done; the scan reference is the token the broker verifies it by. */
		void onSuccess(String scanReference);

		/** The user left the check, or it gave no result. */
		void onCancelled();
	}

	private static String nextResult;

	private NetverifySDK() {
	}

	/** Sets the scan reference the next start() delivers (one start only); null makes it cancel. For tests. */
	public static void setNextResult(String scanReference) {
		nextResult = scanReference;
	}

	/** An ID check run from activity with the API key of the provider's account. */
	public static NetverifySDK create(Activity activity, String apiKey) {
		return new NetverifySDK();
	}

	/** Runs the ID check and reports its end to callback. */
	public void start(NetverifyCallback callback) {
		String scanReference = nextResult;
		nextResult = null;
		if (scanReference != null) {
			callback.onSuccess(scanReference);
		} else {
			callback.onCancelled();
		}
	}
}
