package com.lorbefen.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class ShareUtil {

	/**
	 * Opens the link in whatever viewer the device has for it, a browser or the store app.
	 */
	public static void openLink(Activity activity, String link) {
		// Throws ActivityNotFoundException if no app on the device can view the link.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
