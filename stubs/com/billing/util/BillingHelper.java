// Stand-in for the app's in-app billing helper (the Play Billing v3 sample's IabHelper), working over the IInAppBillingService stand-in. Owned purchases and bought items are accepted only when their signature verifies with the app's public key.
package com.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Every billing call runs on the main thread against a service built from a local Binder, so no
 * Play connection is bound. The sample IabHelper, unlike this stub, binds the Play billing service
 * and runs inventory and consume work on a background thread, posting only the result back.
 */
public class BillingHelper {

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryListener {
		void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(BillingPurchase purchase, BillingResult result);
	}

	static final int OK = 0, USER_CANCELED = 1, ERROR = 6, VERIFICATION_FAILED = -1003, REMOTE_EXCEPTION = -1001, NOT_SET_UP = -1008;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String packageName;
	private final String publicKey;
	private boolean debugLogging;
	private IInAppBillingService service;
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		packageName = context.getPackageName();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final SetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// IabHelper gets its service by binding Play's billing intent with bindService
				// rather than wrapping a fresh Binder.
				IInAppBillingService connected = IInAppBillingService.Stub.asInterface(new Binder());
				int response;
				try {
					response = connected.isBillingSupported(3, packageName, "inapp");
				} catch (RemoteException e) {
					response = REMOTE_EXCEPTION;
				}
				if (response == OK) {
					service = connected;
				}
				log("Setup finished, response " + response);
				if (listener != null) {
					listener.onSetupFinished(new BillingResult(response, response == OK ? "Setup successful." : "Error checking for billing v3 support."));
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BillingInventory inventory = new BillingInventory();
				BillingResult result = new BillingResult(OK, "Inventory refresh successful.");
				try {
					Bundle owned = service == null ? null : service.getPurchases(3, packageName, "inapp", null);
					if (owned == null) {
						result = new BillingResult(NOT_SET_UP, "Billing is not set up.");
					} else {
						ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						for (int i = 0; data != null && i < data.size(); i++) {
							if (verify(data.get(i), signatures.get(i))) {
								inventory.addPurchase(new BillingPurchase(data.get(i), signatures.get(i)));
							} else {
								result = new BillingResult(VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).");
							}
						}
					}
				} catch (Exception e) {
					result = new BillingResult(REMOTE_EXCEPTION, "Error refreshing inventory (querying owned items).");
				}
				if (listener != null) {
					listener.onQueryInventoryFinished(result, inventory);
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
		try {
			// Without setup this stub tells the listener REMOTE_EXCEPTION, while IabHelper throws
			// IllegalStateException. Neither here nor in queryInventoryAsync or consumeAsync does
			// this stub check, as IabHelper does, for another async operation still in progress.
			if (service == null) {
				throw new RemoteException("Billing is not set up.");
			}
			Bundle buy = service.getBuyIntent(3, packageName, sku, "inapp", "");
			int response = buy.getInt("RESPONSE_CODE");
			if (response != OK) {
				log("Unable to buy item, response " + response);
				if (listener != null) {
					listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				}
				return;
			}
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			if (listener != null) {
				listener.onPurchaseFinished(new BillingResult(REMOTE_EXCEPTION, "Failed to send intent."), null);
			}
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode != Activity.RESULT_OK || purchaseData == null) {
			listener.onPurchaseFinished(new BillingResult(resultCode == Activity.RESULT_OK ? ERROR : USER_CANCELED, "Purchase not completed."), null);
		} else if (!verify(purchaseData, signature)) {
			listener.onPurchaseFinished(new BillingResult(VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			try {
				listener.onPurchaseFinished(new BillingResult(OK, "Success"), new BillingPurchase(purchaseData, signature));
			} catch (Exception e) {
				listener.onPurchaseFinished(new BillingResult(ERROR, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void consumeAsync(final BillingPurchase purchase, final ConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int response;
				try {
					response = service == null ? NOT_SET_UP : service.consumePurchase(3, packageName, purchase.getToken());
				} catch (RemoteException e) {
					response = REMOTE_EXCEPTION;
				}
				if (listener != null) {
					listener.onConsumeFinished(purchase, new BillingResult(response, response == OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku()));
				}
			}
		});
	}

	/**
	 * Unlike IabHelper.dispose, this unbinds nothing, since no service was bound.
	 */
	public void dispose() {
		service = null;
		purchaseListener = null;
	}

	/** Play's check: the purchase data must carry an SHA1withRSA signature made with the key whose public half the app holds. */
	private boolean verify(String purchaseData, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(purchaseData.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	private void log(String message) {
		if (debugLogging) {
			Log.d("BillingHelper", message);
		}
	}
}
