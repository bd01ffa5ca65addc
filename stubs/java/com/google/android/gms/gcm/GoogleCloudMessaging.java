package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play Services' push registration (a device service that cannot be had here): a
 * registration hands back a new registration id for the sender; no message is ever delivered.
 */
public class GoogleCloudMessaging {
	private final String packageName;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		return packageName + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
