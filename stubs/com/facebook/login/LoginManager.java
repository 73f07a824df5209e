// Stand-in for the Facebook SDK 4.x LoginManager: signs in, on the main thread, as the stand-in account (com.facebook.StandInAccount) granting the asked permissions, and answers the registered callback; with no account set the sign-in is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInAccount;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {

	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * Ignores callbackManager: answers come directly, not through the host's onActivityResult as
	 * in the SDK.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject account = StandInAccount.get();
				if (account == null || account.optString("id").isEmpty()) {
					if (callback != null) {
						callback.onCancel();
					}
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), account.optString("id"), permissions);
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new LoginResult(token, new HashSet<String>()));
				}
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
