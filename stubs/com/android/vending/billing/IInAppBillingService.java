// Stand-in for the Play Store's in-app billing service (AIDL com.android.vending.billing.IInAppBillingService, API 3). There is no Play Store here: every binder maps to one in-process store that answers unpaid. It knows no product details, owns nothing and sells nothing (a buy answers BILLING_UNAVAILABLE). Only a test's own call (Stub.addPurchaseForTest) gives it a purchase to sell: the next buy of that product answers with a buy intent whose result carries the purchase, which the store then owns until it is consumed.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : Store.INSTANCE;
		}

		/** For tests only: the next buy of its product ends in this purchase (Play's INAPP_PURCHASE_DATA JSON and its signature). */
		public static void addPurchaseForTest(String purchaseData, String signature) {
			synchronized (Store.INSTANCE) {
				Store.INSTANCE.forSale.add(new String[] {purchaseData, signature});
			}
		}
	}

	final class Store implements IInAppBillingService {

		static final Store INSTANCE = new Store();
		static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

		final ArrayList<String> purchaseData = new ArrayList<String>();
		final ArrayList<String> signatures = new ArrayList<String>();
		final ArrayList<String[]> forSale = new ArrayList<String[]>();
		private final Binder binder = new Binder();

		@Override
		public IBinder asBinder() {
			return binder;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return OK;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", OK);
			answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return answer;
		}

		@Override
		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			// There is no ITEM_ALREADY_OWNED check, unlike Play. developerPayload is ignored.
			for (int i = 0; i < forSale.size(); i++) {
				String[] purchase = forSale.get(i);
				if (field(purchase[0], "productId").equals(sku)) {
					forSale.remove(i);
					purchaseData.add(purchase[0]);
					signatures.add(purchase[1]);
					// What Play's purchase screen answers once the user has paid.
					Intent result = new Intent("com.android.vending.billing.PURCHASE");
					result.putExtra("RESPONSE_CODE", OK);
					result.putExtra("INAPP_PURCHASE_DATA", purchase[0]);
					result.putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
					answer.putInt("RESPONSE_CODE", OK);
					answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, result, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
					break;
				}
			}
			return answer;
		}

		@Override
		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// type and continuationToken are ignored, so every owned purchase comes back in one
			// page. Play splits purchases by type and pages them with a continuation token.
			ArrayList<String> skus = new ArrayList<String>();
			for (String data : purchaseData) {
				skus.add(field(data, "productId"));
			}
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", OK);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
			return answer;
		}

		@Override
		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			for (int i = 0; i < purchaseData.size(); i++) {
				if (field(purchaseData.get(i), "purchaseToken").equals(purchaseToken)) {
					purchaseData.remove(i);
					signatures.remove(i);
					return OK;
				}
			}
			return ITEM_NOT_OWNED;
		}

		static String field(String json, String name) {
			try {
				return new JSONObject(json).optString(name);
			} catch (JSONException e) {
				return "";
			}
		}
	}
}
