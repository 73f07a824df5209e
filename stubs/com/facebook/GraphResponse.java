// Stand-in for the Facebook SDK 4.x GraphResponse: the JSON answer of a stand-in Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject object;

	GraphResponse(JSONObject object) {
		this.object = object;
	}

	public JSONObject getJSONObject() {
		return object.has("error") ? null : object;
	}

	public String getRawResponse() {
		return object.toString();
	}

	@Override
	public String toString() {
		return "{Response: " + (object.has("error") ? "error: " : "graphObject: ") + object + "}";
	}
}
