// Stand-in for the Play licensing client's checker. There is no licensing server here, so every
// check is refused: the callback's dontAllow is called with NOT_LICENSED (0x0231) on the main
// thread, as the real client answers a refused check. Nothing can make it allow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	public static final int NOT_LICENSED = 0x0231;

	final Context context;
	final ServerManagedPolicy policy;
	final String publicKey;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	/**
	 * Never consults the policy; the library allows at once when the policy still holds a valid
	 * cached response.
	 */
	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
