/*
 * Shows the coin purchase plans and runs Play in-app purchases for them. Plans come from the
 * "DATA" intent extra, or else from a getCoinPlan socket request whose reply reaches the static
 * handler as COIN_PLAN_RESPONSE. parsePlans then fills the static productIds/prices/coins arrays,
 * planIds and the list rows, binds the billing service to fetch store prices, and starts
 * BillingHelper setup. A 2001 message carrying a list position launches the purchase flow. A
 * successful purchase is consumed and reported to the server as a storeOrder event. The static
 * handler and finishHandler are shared with other classes, cleared in onDestroy and rebuilt in
 * onResume.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import adapters.CoinAdapter;
import utils.DebugLog;
import utils.MusicManager;
import com.billing.util.BillingHelper;
import com.billing.util.BillingInventory;
import com.billing.util.BillingPurchase;
import com.billing.util.BillingResult;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_getcoin extends Activity implements android.view.View.OnClickListener {

	ListView listView;
	private Button convertButton, rewordButton;
	ImageView closeButton;
	CoinAdapter adapter;
	private String storeType = "";
	String price = "";
	private String[] planIds;
	private ProgressDialog progressDialog;
	/**
	 * Parallel arrays indexed in the server's plan order, so productIds[i], prices[i], coins[i]
	 * and planIds[i] describe the same plan; being static, they keep the last parsed plans beyond
	 * this activity's lifetime.
	 */
	public static String[] productIds, prices;
	public static int coins[];
	/**
	 * Each row holds image URL, coin, per+"%", basePrice, Price and InAppIdAndroid at indices 0 to
	 * 5; loadSkuDetails inserts the store price at index 4, pushing Price to 5 and the product id
	 * to 6.
	 */
	ArrayList<ArrayList<String>> plans = new ArrayList<>();
	SocketActivity apiClient;
	String data;
	/**
	 * handler receives socket replies and purchase requests (codes COIN_PLAN_RESPONSE, 2001, 208);
	 * any message to finishHandler closes this activity.
	 */
	public static Handler handler , finishHandler;

	// request code for the purchase flow
	private static int RC_REQUEST = 10001;
	/**
	 * Index into the parallel arrays for the plan being bought; it stays 0 until a 2001 message
	 * sets it, so the inventory check at setup looks at plan 0 until then.
	 */
	int selectedIndex;
	// The helper object
	BillingHelper billingHelper;

	/**
	 * Order matters: the handler must exist before SocketActivity can deliver replies, and
	 * findviews must run before the listeners, parsePlans (which sets the adapter on listView) and
	 * applyLayoutSizes touch the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_getcoin);
		tracker = EasyTracker
				.getInstance(this);
		tracker.send(
				MapBuilder.createEvent("send",
						"pageview", "/Buy Coin",
						null).build());
		apiClient = new SocketActivity();
		initHandler();
		SocketActivity.setActivity(this);
		findviews();
		progressDialog = CommonHelper.createLoadingDialog(this);
		setClicklisteners();
		try {
			Bundle b = getIntent().getExtras();
			data = b.getString("DATA");
			parsePlans(data);
		} catch (Exception e) {
			// Reached only when the intent has no extras at all; parsePlans catches its own
			// errors, so extras without a usable "DATA" string send no request here. The reply
			// arrives as COIN_PLAN_RESPONSE, which hides the progress dialog and parses the plans.
			try {
				showProgress("Please wait...");
				JSONObject obj = new JSONObject();
				obj.put("msg", "getCoinPlan");
				obj.put(UserProfileKeys.userIdKey, selectedIndex);
				JSONObject obj1 = new JSONObject();
				obj1.put("data", obj);
				obj1.put("en", "coinStore");
				SocketActivity.emitEvent("req", obj1);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		applyLayoutSizes();
		
		// The reward button is shown only while SPreferenceManager.isVibrationEnabled is true.
		if (SPreferenceManager.isVibrationEnabled) {
			rewordButton.setVisibility(View.VISIBLE);
		} else {
			rewordButton.setVisibility(View.GONE);
		}
		
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// Clearing the static handlers stops other code from posting to a destroyed activity; the
		// service is unbound only while billingService is set, which onServiceDisconnected clears.
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
		finishHandler = null;
		handler = null;
		try {
			if (billingHelper != null) {
				billingHelper.dispose();
			}
			if (billingService != null) {
				unbindService(serviceConnection);
			}
			billingHelper = null;
			handler = null;

		} catch (Exception e) {
			DebugLog.log(TAG, "onDestroy()  ==  exp == " + e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground re-registers with SocketActivity and hands apiClient this
		// activity's handler, rebuilding the static handler if some onDestroy cleared it.
		SocketActivity.setActivity(this);
		if (handler == null)
			initHandler();
		apiClient.activity = this;
		apiClient.context = this;
		apiClient.setHandler(handler);
		if (finishHandler == null) {
			// Any message finishes the activity and clears the static, so the next onResume
			// creates a fresh one.
			finishHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					finish();
					finishHandler = null;
					return false;
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// BillingHelper gets the first chance at the result so the purchase started with
		// RC_REQUEST can complete and call purchaseListener.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.reword:
			try {
				// The reward button only forwards message 246 to home.mainHandler; nothing happens
				// when that handler is null.
				if (home.mainHandler != null) {
					Message message = new Message();
					message.what = 246;
					home.mainHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnConvertToMagic:
			startActivity(new Intent(Activity_getcoin.this, ConvertMagicToCoin.class));
			break;
		case R.id.btn_closegetcoin:
			finish();
			break;
		default:
			break;
		}

	}

	// Listener that's called when the purchase finishes
	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
		// A failed result only shows a retry dialog. On success the loop finds the plan whose
		// product id equals the purchased SKU; for example a match at productIds[2] consumes the
		// purchase and sends planIds[2] to the server. The order is sent right after consumption
		// starts, without waiting for consumeListener.
		@Override
		public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_getcoin.this);
				builder.setTitle("Retry Purchase").setMessage(
						"COIN Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!").setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}

				}).show();

				return;
			}
			Log.d(TAG, "Purchase successful.");
			
			for (int i = 0; i < productIds.length; i++) {
				if (purchase.getSku().equals(productIds[i])) {
					String signature = purchase.getSignature(), purchaseData = purchase.getOriginalJson(), orderId1 = purchase
							.getToken(), orderId = purchase.getOrderId();
					billingHelper.consumeAsync(purchase, consumeListener);
					DebugLog.log(TAG, "_purchase calling save data");
					// fall back to the token when the purchase has no order id
					if (purchase.getOrderId().equals(""))
						sendStoreOrder(
								i,
								orderId1,
								signature,
								purchaseData);

					else 					
						sendStoreOrder(i,
								orderId,
								signature,
								purchaseData);

				}
			}
		}
	};

	// Called when consumption is complete
	BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");

			} else {
				logAndShowError("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	private void findviews() {

		closeButton = (ImageView) findViewById(R.id.btn_closegetcoin);
		listView = (ListView) findViewById(R.id.list_getcoins);
		convertButton = (Button) findViewById(R.id.btnConvertToMagic);
		rewordButton = (Button) findViewById(R.id.reword);
	}

	private void setClicklisteners() {

		closeButton.setOnClickListener(this);
		convertButton.setOnClickListener(this);
		rewordButton.setOnClickListener(this);
	}

	/**
	 * COIN_PLAN_RESPONSE carries the plan JSON in msg.obj, 2001 carries the tapped list position
	 * in arg1, and 208 carries a payload that is shown in MessagePopup with index 2.
	 */
	public void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == ResultCodes.COIN_PLAN_RESPONSE) {
					hideProgress();
					parsePlans(msg.obj.toString());

				}

				else if (msg.what == 2001) {

					if (billingHelper != null) {
						try {
							// plans are listed in reverse order
							selectedIndex = productIds.length
									- 1
									- msg.arg1;
							// Rows were built from the last plan down, so with 4 plans position 0
							// maps to index 3 and position 3 to index 0.
							DebugLog.log(TAG, "purchased : " + coins[selectedIndex]);
							DebugLog.log(TAG, "sku : " + productIds[selectedIndex]);
							billingHelper.launchPurchaseFlow(
									Activity_getcoin.this,
									productIds[selectedIndex],
									RC_REQUEST, purchaseListener);

							// Records an InApp analytics event with the SKU as action and the user
							// id as label.
							tracker.send(
									MapBuilder.createEvent("InApp",
											productIds[selectedIndex],
											GameState.userId,
											Long.getLong(prices[selectedIndex]))
											.build());
						} catch (Exception e) {
							// Any exception while starting the purchase, including one from the
							// analytics call, lands here and shows this dialog instead of
							// crashing.
							AlertDialog.Builder builder = new AlertDialog.Builder(Activity_getcoin.this);
							AlertDialog dialogg = builder.setTitle("Problem in IAB").setMessage("Problem setting up in-app Billing : "+"Please check your account password or update google play services.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).create();
							dialogg.show();

						}

					} else {
						// billingHelper stays null until parsePlans has reached initInApp3.
						Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();

					}

				}

				else if (msg.what == 208) {
					Intent in = new Intent(Activity_getcoin.this, MessagePopup.class);
					in.putExtra("index", 2);
					in.putExtra("DATA", msg.obj.toString());
					startActivity(in);
				}
				return false;
			}
		});

	}

	/**
	 * Wraps the purchase proof in {"en":"storeOrder","data":{...}} and emits it as a "req" event;
	 * index must be valid for planIds, and storeType comes from the last parsePlans call.
	 */
	void sendStoreOrder(int index, String orderId, String sign, String detail) {

		try {
			JSONObject obj = new JSONObject();

			obj.put("UserId", GameState.userId);
			obj.put("det", "android");
			obj.put("PlanId", planIds[index]);
			obj.put("StoreType", storeType);
			obj.put("OrderId", orderId);
			obj.put("PurData", detail);
			obj.put("Signature", sign);
			JSONObject obj1 = new JSONObject();
			obj1.put("data", obj);
			obj1.put("en", "storeOrder");
			JSONArray arr = new JSONArray();
			arr.put(obj1);
			DebugLog.log(TAG, "_purchase sent data \n "+ obj1);
			DebugLog.log(TAG, "_purchase event sent : " + obj1);
				SocketActivity.emitEvent("req", obj1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects {"data":{"storeType":...,"plan":[...]}}. The arrays are reallocated only for a
	 * non-empty plan list; otherwise the previous arrays stay, but the adapter is still set and
	 * billing still starts.
	 */
	public void parsePlans(String data) {

		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONObject("data").getJSONArray("plan");
			storeType = object.getJSONObject("data")
					.getString("storeType");
			JSONObject j = null;
			if (array.length() > 0) {
				productIds = new String[array.length()];
				Activity_getcoin.prices = new String[array.length()];
				coins = new int[array.length()];
				planIds = new String[array.length()];
				// Walking backwards lists the rows in reverse while the arrays keep server order.
				// A missing key throws out of the loop, the catch below skips the adapter and
				// billing setup, and the arrays stay partly filled.
				for (int i = array.length() -1  ; i >= 0; i--) {
					j = array.getJSONObject(i);
					ArrayList<String> list = new ArrayList<String>();
					list.add(UserProfileKeys.baseUrlKey
							+ j.getString("PlanImage"));
					list.add(j.getString("coin"));
					list.add(j.getString("per") + "%");
					list.add(j.getString("basePrice"));
					list.add(j.getString("Price"));
					list.add(j.getString("InAppIdAndroid"));
					plans.add(list);
					Activity_getcoin.coins[i] = j.getInt("coin");
					Activity_getcoin.productIds[i] = j.getString("InAppIdAndroid");
					Activity_getcoin.prices[i] = j.getString("Price");
					planIds[i] = j.getString("_id");
				}
			}
			adapter = new CoinAdapter(Activity_getcoin.this, plans, false);
			listView.setAdapter(adapter);
			// The connection must exist before initInApp3, because bindService uses the
			// serviceConnection field.
			createServiceConnection();
			initInApp3();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the message and also shows it to the user in an alert.
	 */
	void logAndShowError(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		showAlert("Error: " + message);
	}

	/**
	 * The neutral OK button has no listener, so it only dismisses the dialog.
	 */
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(Activity_getcoin.this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// Called when query finishes
	BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			DebugLog.log(TAG, "_PURCHASE QAFinishListener  : " + productIds[selectedIndex]);

			if (result.isFailure()) {
				logAndShowError("Failed to query inventory: " + result);
				return;
			} else if (inventory.hasPurchase(productIds[selectedIndex])) {
				DebugLog.log(TAG, "_PURCHASE has purchase");
				billingHelper.consumeAsync(inventory
						.getPurchase(productIds[selectedIndex]),
						consumeListener);
			} else {
				Log.d(TAG, "Query inventory was successful.");
			}
		}

	};

	Bundle skuDetails = new Bundle();
	private EasyTracker tracker = null;

	public static final String DETAILS_LIST = "DETAILS_LIST";

	private IInAppBillingService billingService;

	private ServiceConnection serviceConnection;

	private static final String TAG = "Activity_getcoin";

	/**
	 * Asks the billing service (API version 3, type "inapp") for the queried SKUs; RESPONSE_CODE 0
	 * means success. Each returned product is matched without regard to case against the row's
	 * product id, and its localized price is inserted at index 4. The list is then refreshed, or
	 * an adapter is created if none exists yet.
	 */
	private void loadSkuDetails(final Bundle querySkus) {
		runOnUiThread(new Runnable() {

			public void run() {
				try {
					skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
					// on return of this function
					// check if response code is 0
					int responseCode = skuDetails.getInt("RESPONSE_CODE");
					if (responseCode == 0) {
						ArrayList<String> responseList = skuDetails.getStringArrayList(DETAILS_LIST);
						for (int i = 0; i < responseList.size(); i++) {
							JSONObject thisResponse = new JSONObject(responseList.get(i));
							String price = thisResponse.getString("price");
							String id = thisResponse.getString("productId");
							for (int j = 0; j < plans.size(); j++) {
								if (id.equalsIgnoreCase(plans.get(j).get(5))) {
									Activity_getcoin.this.price = price;
									plans.get(j).add(4, price);
									DebugLog.log(TAG, "price is = " + Activity_getcoin.this.price);
									break;
								}
							}

						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new CoinAdapter(Activity_getcoin.this, plans, false);
							listView.setAdapter(adapter);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void hideProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Scales everything from a 720x1280 reference using integer division. With h=1920 the
	 * container is 1920*950/1280=1425 high and 1425*700/950=1050 wide, and the list is 900 high
	 * and 900*630/600=945 wide. Most widths follow from heights to keep the image proportions.
	 */
	private void applyLayoutSizes() {
		int h = SPreferenceManager.screenHeight;
		int w = SPreferenceManager.screenWidth;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.mainContainer).getLayoutParams();
		int bgHeight = h * 950 / 1280;
		int bgWidth = bgHeight * 700 / 950;
		layoutParams.height = bgHeight;
		layoutParams.width = bgWidth;
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frmBackground).getLayoutParams();
		layoutParams.topMargin = h * 10 / 1280;
		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.ContainerListView).getLayoutParams();
		layoutParams.topMargin = h * 80 / 1280;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.list_getcoins).getLayoutParams();
		int listHeight = h * 600 / 1280;
		int listWidth = listHeight * 630 / 600;
		linearParams.height = listHeight;
		linearParams.width = listWidth;

		linearParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.CoinToMagicContainer).getLayoutParams();
		linearParams.width = listWidth;
		linearParams.topMargin = h * 20 / 1280;

		linearParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.btnConvertToMagic).getLayoutParams();
		int btnConvertHeight = h * 100 / 1280;
		int btnConvertWidth = btnConvertHeight * 300 / 100;
		linearParams.height = btnConvertHeight;
		linearParams.width = btnConvertWidth;
		linearParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.reword).getLayoutParams();
		int btnRewordHeight = h * 100 / 1280;
		int btnRewordWidth = btnRewordHeight * 300 / 100;
		linearParams.height = btnRewordHeight;
		linearParams.width = btnRewordWidth;

		layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgRibbon).getLayoutParams();
		int imgRibbonHeight = h * 90 / 1280;
		int imgRibbonWidth = imgRibbonHeight * 536 / 90;
		layoutParams.height = imgRibbonHeight;
		layoutParams.width = imgRibbonWidth;

		TextView textView = (TextView) findViewById(R.id.txtTitleGetCoins);
		layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
		layoutParams.topMargin = h * 7 / 1280;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 30 / 1280);
		textView.setTypeface(Login.appTypeface);

		layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		layoutParams.height = layoutParams.width = h * 80 / 1280;
		layoutParams.topMargin = h * 10 / 1280;

		textView = (TextView) findViewById(R.id.txtNote);
		textView.setTypeface(Login.appTypeface);
		// Horizontal padding scales with screen width against the 720 reference; other sizes use
		// height.
		textView.setPadding(0, 0, w * 30 / 720, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 24 / 1280);

		convertButton.setTypeface(Login.appTypeface);
		convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 28 / 1280);
		convertButton.setPadding(w * 10 / 720, 0, w * 10 / 720, h * 10 / 1280);

		rewordButton.setTypeface(Login.appTypeface);
		rewordButton.setPadding(w * 60 / 720, 0, w * 10 / 720, h * 10 / 1280);
		rewordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 28 / 1280);
	}

	private void showProgress(String msg) {

		CommonHelper.showDialog(this, progressDialog, msg);
	}

	/**
	 * On connect it builds a lowercase SKU list from productIds, so productIds must already be
	 * filled, and loads the details. On disconnect it clears billingService, which onDestroy
	 * checks before unbinding.
	 */
	private void createServiceConnection() {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				DebugLog.log(TAG, "SKU onService Disconnected");
				billingService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				DebugLog.log(TAG, "InitInAppLocalization Service Connected");
				ArrayList<String> skuList = new ArrayList<String>();
				for (int i = 0; i < productIds.length; i++) {
					skuList.add(productIds[i].toLowerCase());
				}
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				loadSkuDetails(querySkus);
				DebugLog.log(TAG, "SKU Service Connected");
			}

		};
	}

	/**
	 * Two billing channels start here: a direct bind to the Play Store service, used only for
	 * price lookup, and BillingHelper, used for setup, inventory, purchase and consumption.
	 * setPackage makes the service intent explicit, which Android 5.0 and later require for
	 * bindService.
	 */
	private void initInApp3() {
		DebugLog.log(TAG, "initInApp()");
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
		Log.d(TAG, "Creating IAB helper.");
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		billingHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// If setup fails, an alert is shown and the inventory query never runs; purchases launched
		// later still go through billingHelper.
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					logAndShowError("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				billingHelper.queryInventoryAsync(inventoryListener);
			}
		});
	}

}
