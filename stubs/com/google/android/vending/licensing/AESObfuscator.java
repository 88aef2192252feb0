// Stand-in for the Play licensing client's obfuscator: it only holds what it is given, since the
// stand-in checker never stores a licence response.
package com.google.android.vending.licensing;

public class AESObfuscator {
	final byte[] salt;
	final String applicationId;
	final String deviceId;

	/**
	 * The library's constructor derives an AES key from these values, which are only stored here.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		this.salt = salt;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
