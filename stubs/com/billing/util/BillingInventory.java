// Stand-in for the app's in-app billing helper (the Play Billing v3 sample's Inventory): the owned purchases, by SKU.
package com.billing.util;

import java.util.HashMap;
import java.util.Map;

public class BillingInventory {

	private final Map<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public BillingPurchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
