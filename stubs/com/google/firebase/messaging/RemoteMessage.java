// Stand-in for Firebase's RemoteMessage (firebase-messaging): a push message read from its data bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	public Notification getNotification() {
		if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
			return null;
		}
		return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
	}

	public static class Notification {

		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
