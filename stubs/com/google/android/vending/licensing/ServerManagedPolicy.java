// Stand-in for the Play licensing client's policy: it holds its obfuscator; the stand-in checker
// never asks it to allow anything.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Implements none of the library's Policy methods.
 */
public class ServerManagedPolicy {
	final Context context;
	final AESObfuscator obfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
