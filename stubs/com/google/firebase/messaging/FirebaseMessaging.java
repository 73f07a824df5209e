// Stand-in for Firebase's FirebaseMessaging (firebase-messaging): keeps the subscribed topics; there is no push backend.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

	private static FirebaseMessaging instance;
	private final Set<String> topics = new LinkedHashSet<String>();

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public void subscribeToTopic(String topic) {
		topics.add(topic);
	}
}
