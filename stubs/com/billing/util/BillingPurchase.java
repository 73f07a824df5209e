// Stand-in for the app's in-app billing helper (the Play Billing v3 sample's Purchase): a purchase read from Play's purchase data JSON.
package com.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingPurchase {

	private final String originalJson;
	private final String signature;
	private final String orderId;
	private final String sku;
	private final String developerPayload;
	private final String token;

	public BillingPurchase(String originalJson, String signature) throws JSONException {
		JSONObject json = new JSONObject(originalJson);
		this.originalJson = originalJson;
		this.signature = signature;
		orderId = json.optString("orderId");
		sku = json.optString("productId");
		developerPayload = json.optString("developerPayload");
		token = json.optString("token", json.optString("purchaseToken"));
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getSignature() {
		return signature;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	/** The purchase data as Play returned it (the original JSON). */
	public String getPurchaseData() {
		return originalJson;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
