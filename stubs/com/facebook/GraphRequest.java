// Stand-in for the Facebook SDK 4.x GraphRequest: answers on the main thread from the stand-in account (StandInAccount) of the signed-in token: "me" (its fields, or those asked in "fields"), "<id>/permissions" (the token's, granted) and "me/invitable_friends" (its friends). Other paths, or no token, answer a Graph error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;

	/**
	 * httpMethod is ignored in this stub, so every request is answered as a read of the account.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (callback != null) {
					callback.onCompleted(response.getJSONObject(), response);
				}
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = new GraphResponse(answer());
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private JSONObject answer() {
		try {
			JSONObject account = StandInAccount.get();
			if (accessToken == null || account == null || !account.optString("id").equals(accessToken.getUserId())) {
				return error("An active access token must be used to query information about the current user.");
			}
			String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
			int query = path.indexOf('?');
			String node = (query < 0 ? path : path.substring(0, query)).replaceFirst("^" + Pattern.quote(accessToken.getUserId()) + "(/|$)", "me$1");
			if (node.equals("me")) {
				JSONObject me = new JSONObject();
				String fields = parameters == null ? null : parameters.getString("fields");
				for (Iterator<String> keys = account.keys(); keys.hasNext();) {
					String key = keys.next();
					if (!key.equals("friends") && (fields == null || ("," + fields.replace(" ", "") + ",").contains("," + key + ","))) {
						me.put(key, account.get(key));
					}
				}
				return me;
			}
			JSONArray data = new JSONArray();
			if (node.equals("me/permissions")) {
				for (String permission : accessToken.getPermissions()) {
					data.put(new JSONObject().put("permission", permission).put("status", "granted"));
				}
			} else if (node.equals("me/invitable_friends")) {
				data = account.optJSONArray("friends") == null ? data : account.getJSONArray("friends");
			} else {
				return error("Unknown path components: /" + node);
			}
			return new JSONObject().put("data", data);
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("error", new JSONObject().put("message", message).put("code", 2500));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
