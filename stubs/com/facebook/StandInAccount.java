// Part of the Facebook SDK 4.x stand-in (not an SDK class): the Facebook account that sign-in answers with. It is the JSON object in the system property "facebook.standin.account" ({"id","name","email","gender",..., "friends":[{"id","name","picture"...}]}), which only a run or a test sets; with none set, sign-in is cancelled.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInAccount {

	public static final String PROPERTY = "facebook.standin.account";

	private StandInAccount() {
	}

	/** The account, or null when none is set or it is not valid JSON. */
	public static JSONObject get() {
		String json = System.getProperty(PROPERTY);
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
