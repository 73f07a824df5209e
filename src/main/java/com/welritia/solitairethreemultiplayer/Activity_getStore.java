/*
 * Runs the in-game store screen, which has three tabs: magic plans, coin plans and a single bonus
 * offer, all parsed from the JSON string in the launching intent's "DATA" extra. onCreate parses
 * the three stores into static SKU, price and amount tables, then sets up BillingHelper. Once
 * setup succeeds, BillingHelper queries the inventory and consumes one leftover owned item. Taps
 * on list rows arrive as messages 2001 and 2002 on messageHandler, and the bonus button is handled
 * in onClick; each starts a purchase flow. purchaseFinishedListener then consumes the item and
 * emits a "storeOrder" request over the socket. The magicMode and bonusMode flags, set by the tab
 * clicks, decide which plan table and store type are used when a result comes back.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.CoinAdapter;
import adapters.MagicAdapter;
import utils.DebugLog;
import utils.MusicManager;
import com.billing.util.BillingHelper;
import com.billing.util.BillingInventory;
import com.billing.util.BillingPurchase;
import com.billing.util.BillingResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick switch serves the three tabs, the close
 * button and the bonus purchase button.
 */
public class Activity_getStore extends Activity implements View.OnClickListener{
	
	/**
	 * A plain instance that onResume fills with this activity, its context and messageHandler each
	 * time the screen comes back.
	 */
	SocketActivity socketActivity;
	FrameLayout magicContainer, coinContainer, bonusFrame, coinFrame, magicFrame;
	
	TextView titleView, magicText, coinText, basePriceText, currentPriceText, noteText, purchaseButton;
	ImageView magicImage, coinImage, closeButton;
	
	DisplayImageOptions displayOptions;
	
	String jsonData;
	
	ListView magicList, coinList;
	
	LinearLayout magicTab, coinTab, bonusTab;
	
	/**
	 * Product id of the bonus offer, read from bones_store.plan.InAppIdAndroid. The purchase
	 * button launches it, and the inventory query checks it before any coin or magic SKU.
	 */
	private String inAppIdAndroid;
	
	// The helper object
	BillingHelper billingHelper;
	
	MagicAdapter magicAdapter;
	
	CoinAdapter coinAdapter;
	
	String imageUrl;
	
	/**
	 * Server plan ids stored at the same index as magicSkus, so sendPurchaseOrder can turn the
	 * index of a matched SKU into its PlanId.
	 */
	private String[] magicPlanIds;
	
	private String[] coinPlanIds;
	
	private int position;
	
	/**
	 * Each row holds five strings in this order: image URL, amount, percentage with "%", base
	 * price and price. Rows are appended from the last JSON plan to the first, so row 0 is the
	 * last plan.
	 */
	ArrayList<ArrayList<String>> magicRows = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> coinRows = new ArrayList<ArrayList<String>>();
	/**
	 * Static tables kept index-aligned with each store's JSON plan array. They are reassigned only
	 * when that store has at least one plan, so otherwise they keep whatever they held before.
	 */
	public static String[] magicSkus, magicPrices;
	public static int[] magicAmounts;
	public static String[] coinSkus, coinPrices;
	public static int[] coinAmounts;
	
	/**
	 * Store type strings taken from each store's "storeType" key. They stay empty if parsing fails
	 * before that key is read.
	 */
	private String magicStoreType = "", coinStoreType = "", bonusStoreType = "";
	
	ArrayList<String> freeMagic = null;
	
	/**
	 * planId is the bonus plan's "_id". storeType is copied from one of the three store types when
	 * a tab is clicked, and sendBestOfferOrder reads it.
	 */
	private String planId, storeType;
	
	/**
	 * Request codes given to launchPurchaseFlow. They come back through onActivityResult, which
	 * hands them to billingHelper so it can finish the matching flow.
	 */
	private static int magicRequestCode = 10002;
	private static int coinRequestCode = 10001;
	private static int bestOfferRequestCode = 10003;
	
	/**
	 * Tab flags read by the purchase listener and sendPurchaseOrder. Both are false for coins,
	 * magicMode is true for magic, and bonusMode is true for the bonus offer.
	 */
	private boolean magicMode = false, bonusMode = false;
	
	Bundle bundle = new Bundle();
	
	/**
	 * Runs once billing setup succeeds. It consumes at most one owned item per query, checking in
	 * order the bonus product, then coin SKUs in array order, then magic SKUs, and returning as
	 * soon as one consumption starts.
	 */
	BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener() {
			@Override public void onQueryInventoryFinished(
					BillingResult result, BillingInventory inventory) {
				Log.d("TrivialDrive", "Query inventory finished.");
				DebugLog.log("TrivialDrive", "_PURCHASE QAFinishListener  : ");
				// On a failed query an error alert is shown and nothing is consumed.
				if(result.isFailure()) {
					showError ("Failed to query inventory: " + result);
					return;
				} else {
					BillingPurchase purchase = null;
					if(inventory.hasPurchase(inAppIdAndroid)) {
						DebugLog.log("TrivialDrive", "_PURCHASE has purchase : " + inAppIdAndroid);
						purchase = inventory.getPurchase(inAppIdAndroid);
						billingHelper.consumeAsync(purchase, consumeFinishedListener);
						return;
					}
					for(int loop=0;loop<coinSkus.length;loop++) {
						if(inventory.hasPurchase(coinSkus[loop])) {
							DebugLog.log("TrivialDrive", "_PURCHASE has purchase : " + coinSkus[loop]);
							purchase = inventory.getPurchase(coinSkus[loop]);
							billingHelper.consumeAsync(purchase, consumeFinishedListener);
							return;
						}
					}
					for(int loop=0;loop<magicSkus.length;loop++) {
						if(inventory.hasPurchase(magicSkus[loop])) {
							DebugLog.log("TrivialDrive", "_PURCHASE has purchase : " + magicSkus[loop]);
							purchase = inventory.getPurchase(magicSkus[loop]);
							billingHelper.consumeAsync(purchase, consumeFinishedListener);
							return;
						}
					}
				}
				// This line is reached only when the query succeeded and no checked SKU was owned.
				Log.d("TrivialDrive", "Query inventory was successful.");
			}
	};
	
	// Callback for when a purchase is finished
	BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
		// On success the purchase is consumed and reported to the server. Which table is matched
		// depends on the mode flags at the moment the result arrives, not when the flow was
		// launched.
		@Override public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) 
		{
			Log.d("TrivialDrive", "Purchase finished: " + result + ", purchase: " + purchase);
			
			// This local string shadows the field of the same name and only labels the failure
			// dialog. Bonus wins over magic, and coin is the default.
			String storeType = "COIN";
			
			if (bonusMode)
				storeType = "BONUS";
			else if (magicMode)
				storeType = "MAGIC";
			
			// A failed or cancelled purchase only shows a dialog whose OK button dismisses it.
			// Nothing is consumed or sent.
			if (result.isFailure()) {
				new AlertDialog.Builder(Activity_getStore.this)
				.setTitle("Retry Purchase")
				.setMessage(storeType + " Purchase failed\nOh No, Purchase Failed!\nPlease Try Again!")
			    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
				return;
			}
			else {
				Log.d("TrivialDrive", "Purchase successful.");
				String orderid = purchase.getOrderId();
				String purchtoken = purchase.getPurchaseData();
				String signature = purchase.getSignature();
				// Despite its name, sku holds the purchase token. It stands in as the OrderId
				// whenever the order id is the empty string.
				String sku = purchase.getToken();
				
				// The bonus branch does not compare SKUs. The order uses the planId and storeType
				// fields instead.
				if (bonusMode) {
					DebugLog.log("TrivialDrive", "bonus store " + purchase.getSku());
					
					billingHelper.consumeAsync(purchase, consumeFinishedListener);
					
					// Example: if getOrderId() returns "", the token goes out as OrderId;
					// otherwise the real order id is sent.
					if (purchase.getOrderId().equals(""))
						sendBestOfferOrder(sku, purchtoken, signature);
					else
						sendBestOfferOrder(orderid, purchtoken, signature);
				} else
					if (magicMode) {
						// The matching loop index is the plan index. Buying magicSkus[2] reports
						// magicPlanIds[2]. Consumption is started asynchronously and the order is
						// sent without waiting for it to finish.
						for (int loop=0;loop<magicSkus.length;loop++) {
							if (purchase.getSku().equals(magicSkus[loop])) {
				    			DebugLog.log("TrivialDrive", "Purchased maigcs " + purchase.getSku());
				    			
				    			billingHelper.consumeAsync(purchase, consumeFinishedListener);
				    			
				    			if (purchase.getOrderId().equals(""))
									sendPurchaseOrder(loop, sku, purchtoken, signature);
				    			else
				    				sendPurchaseOrder(loop, orderid, purchtoken, signature);
							}
						}
					}else {
						// The coin path mirrors the magic one, using coinSkus, coinPlanIds and
						// coinStoreType.
						for (int loop=0;loop<coinSkus.length;loop++) {
							if (purchase.getSku().equals(coinSkus[loop])) {
				    			DebugLog.log("TrivialDrive", "Purchased coins " + purchase.getSku());
				    			
				    			billingHelper.consumeAsync(purchase, consumeFinishedListener);
				    			
				    			if (purchase.getOrderId().equals(""))
									sendPurchaseOrder(loop, sku, purchtoken, signature);
				    			else
				    				sendPurchaseOrder(loop, orderid, purchtoken, signature);
							}
						}
					}
			}
		}
	};
	
	/**
	 * Builds {"en":"storeOrder","data":{UserId, det, PlanId, StoreType, OrderId, PurData,
	 * Signature}} and emits it. position must be a valid index into the plan ids of whichever
	 * table magicMode selects.
	 */
	void sendPurchaseOrder(int position, String orderid, String purchtoken, String signature)
	{
		try
		{
			JSONObject purchaseObject = new JSONObject();
			
			purchaseObject.put("UserId", GameState.userId);
			
			// The logged value is the tab-selected field, while the payload below uses the
			// per-store type chosen by magicMode.
			DebugLog.log("TrivialDrive","_purchase storetype : "+storeType);
			
			purchaseObject.put("det", "android");
			
			// magicMode is read when this runs, so it picks between magic and coin plan ids and
			// store types.
			if(magicMode) {
				purchaseObject.put("PlanId", magicPlanIds[position]);
				purchaseObject.put("StoreType", magicStoreType);
			}
			else {
				purchaseObject.put("PlanId", coinPlanIds[position]);
				purchaseObject.put("StoreType", coinStoreType);
			}
			
			purchaseObject.put("OrderId", orderid);
			purchaseObject.put("PurData", purchtoken);
			purchaseObject.put("Signature", signature);
			
			JSONObject dataObject = new JSONObject();
			dataObject.put("data", purchaseObject);
			dataObject.put("en", "storeOrder");
			
			// The array exists only for the log line below; only dataObject itself is emitted.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(dataObject);
			
			DebugLog.log("TrivialDrive","_purchase data sent : "+dataObject);
			
			DebugLog.log("TrivialDrive", "sending purchase :: " + jsonArray);
			
			// Sent as a "req" event through the static SocketActivity.emitEvent.
			SocketActivity.emitEvent("req", dataObject);
		}
		catch (Exception ex)
		{
			// If building the JSON fails, the stack trace is printed and no order is sent.
			ex.printStackTrace();
		}
	}
	
	// Callback for when a consumption is finished
	BillingHelper.ConsumeFinishedListener consumeFinishedListener = new BillingHelper.ConsumeFinishedListener() {
		@Override 
		public void onConsumeFinished(BillingPurchase purchase, BillingResult result) 
		{
			Log.d("TrivialDrive", "Consumption finished. Purchase: " + purchase + ", result: " + result);
			
	        if (result.isSuccess()) {
	            Log.d("TrivialDrive", "Consumption successful. Provisioning.");
	        }
	        else {
	            showError("Error while consuming: " + result);
	        }
	        Log.d("TrivialDrive", "End consumption flow.");
		}
	};
	
	/**
	 * Static so code outside this activity can post to it. createMessageHandler builds it, and
	 * onResume passes it to socketActivity.
	 */
	public static Handler messageHandler;
	
	/**
	 * Static handler where any message closes the store. onResume creates it, and it clears itself
	 * or is cleared in onDestroy.
	 */
	public static Handler finishHandler;
	
	/**
	 * Logs the message under the error level, then shows it in an alert prefixed with "Error: ".
	 */
	void showError(String msg) {
		Log.e("TrivialDrive", "**** TrivialDrive Error: " + msg);
		showAlert("Error: " + msg);
	}
	
	/**
	 * The neutral OK button has a null listener, so tapping it only dismisses the dialog.
	 */
	void showAlert(String message) {
		
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("TrivialDrive", "Showing alert dialog: " + message);
        bld.create().show();
	}
	
	private EasyTracker analyticsTracker = null;
	
	/**
	 * Builds the same "storeOrder" payload as sendPurchaseOrder, but PlanId comes from the bonus
	 * planId and StoreType from the storeType field set when the bonus tab was clicked.
	 */
	void sendBestOfferOrder(String orderid, String purchtoken, String signature)
	{
		try
		{
			JSONObject purchaseObject = new JSONObject();
			
			purchaseObject.put("UserId", GameState.userId);
		
			purchaseObject.put("det", "android");
			
			purchaseObject.put("PlanId", planId);
				
			purchaseObject.put("StoreType", storeType);
			
			purchaseObject.put("OrderId", orderid);
			purchaseObject.put("PurData", purchtoken);
			purchaseObject.put("Signature", signature);
			
			JSONObject dataObject = new JSONObject();
			dataObject.put("data", purchaseObject);
			dataObject.put("en", "storeOrder");
			
			// As in sendPurchaseOrder, the array is only logged.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(dataObject);
			
			DebugLog.log("TrivialDrive", "sending purchase :: " + jsonArray);
			
			SocketActivity.emitEvent("req", dataObject);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the public key from a string resource and starts BillingHelper setup asynchronously.
	 * On success it queries the inventory so that any item still owned is consumed.
	 */
	private void initInAppBilling() {
		
		DebugLog.log("TrivialDrive", "initInApp()");
		
		String base64EncodedPublicKey = getResources().getString(R.string.app_secret);

		// Create the helper
		Log.d("TrivialDrive", "Creating IAB helper.");
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// Verbose billing logs are turned on for this helper.
		billingHelper.enableDebugLogging(true);

		// Start setup; the listener is called once setup completes.
		Log.d("TrivialDrive", "Starting setup.");
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d("TrivialDrive", "Setup finished.");

				// If setup fails, an alert is shown and no inventory query runs.
				if (!result.isSuccess()) {
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is set up. Now, let's get an inventory of stuff we own.
				Log.d("TrivialDrive", "Setup successful. Querying inventory.");
				billingHelper.queryInventoryAsync(queryInventoryListener);
			}
		});
	}
	
	/**
	 * Order matters here. The three setup methods fill the SKU tables and inAppIdAndroid before
	 * initInAppBilling, because the inventory callback iterates them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_store);
		
		analyticsTracker = EasyTracker.getInstance(this);
		// Records a "/Store" pageview event through EasyTracker.
		analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Store", null).build());
		
		// The message handler must exist before any row tap or socket message can reach it.
		createMessageHandler();
		
		socketActivity = new SocketActivity();
		
		titleView = (TextView)findViewById(R.id.sbd_title);
		magicText = (TextView)findViewById(R.id.sbd_magic);
		coinText = (TextView)findViewById(R.id.sbd_coin);
		basePriceText = (TextView)findViewById(R.id.sbd_baseprice);
		currentPriceText = (TextView)findViewById(R.id.sbd_currprice);
		// 345 degrees clockwise, which is the same as a 15-degree counter-clockwise tilt for the
		// current price label.
		currentPriceText.setRotation(345.0f);
		noteText = (TextView)findViewById(R.id.sbd_note);
		
		purchaseButton = (TextView)findViewById(R.id.sbd_purchase);
		magicImage = (ImageView)findViewById(R.id.sbd_img_magic);
		coinImage = (ImageView)findViewById(R.id.sbd_img_coin);
		
		coinContainer = (FrameLayout)findViewById(R.id.mgcCoins);
		magicContainer = (FrameLayout)findViewById(R.id.mgcMagics);
		
		// The magic and coin pictures are tilted 10 degrees in opposite directions.
		magicContainer.setRotation(350f);
		coinContainer.setRotation(10f);
		
		closeButton = (ImageView)findViewById(R.id.str_close);
		
		magicTab = (LinearLayout)findViewById(R.id.sbtn_magic);
		coinTab = (LinearLayout)findViewById(R.id.sbtn_coin);
		bonusTab = (LinearLayout)findViewById(R.id.sbtn_bonu);
		
		magicList = (ListView)findViewById(R.id.slt_getmagic);
		coinList = (ListView)findViewById(R.id.slt_coin);
		
		magicFrame = (FrameLayout)findViewById(R.id.frm_magic);
		coinFrame = (FrameLayout)findViewById(R.id.frm_coin);
		bonusFrame = (FrameLayout)findViewById(R.id.frm_Bestoffer);
		
		closeButton.setOnClickListener(this);
		magicTab.setOnClickListener(this);
		coinTab.setOnClickListener(this);
		bonusTab.setOnClickListener(this);
		
		purchaseButton.setOnClickListener(this);
		
		// select magic tab
		magicTab.setBackgroundResource(R.drawable.b_select);
		coinTab.setBackgroundResource(R.drawable.btn_set);
		bonusTab.setBackgroundResource(R.drawable.btn_set);

		// Shared image options: images are cached in memory and on disk, scaled exactly, EXIF
		// orientation is respected, and corners are rounded with a 10-pixel radius.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
				.build();
		
		DebugLog.log("TrivialDrive","_puchase setting magnet adapter");
		// Each setup method catches its own JSON errors, so a malformed store leaves that tab
		// empty without stopping the others.
		setupMagicStore();
		DebugLog.log("TrivialDrive","_puchase setting coin adapter");
		setupCoinStore();
		DebugLog.log("TrivialDrive","_puchase setting best offer");
		setupBestOffer();
		
		// The magic frame is shown first, which matches magicMode being set to true below.
		magicFrame.setVisibility(View.VISIBLE);
		
		DebugLog.log("TrivialDrive","_puchase calling initInApp()");
		// Setup continues asynchronously, so billingHelper exists but may not be ready until its
		// listener fires.
		initInAppBilling();
		applyLayoutSizes();
		magicMode = true;
		bonusMode = false;
	}
	
	/**
	 * Sizes every view relative to a 720 by 1280 reference screen. Heights scale with screen
	 * height, widths keep each asset's aspect ratio, and integer division truncates each result.
	 */
	private void applyLayoutSizes()
	{
		int height = getResources().getDisplayMetrics().heightPixels;
		int width = getResources().getDisplayMetrics().widthPixels;
		
		View frm_getmagic = findViewById(R.id.mainContainer);
		FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) frm_getmagic.getLayoutParams();
		// Example at 1920 pixels tall: height is 1920*860/1280 = 1290 and width is 1290*700/860 =
		// 1050.
		frmParams.height = (height * 860) / 1280;
		frmParams.width = ((frmParams.height) * 700) / 860;
		
		View backGrnd = findViewById(R.id.backgroundImageHolder);
		FrameLayout.LayoutParams View_Params = (FrameLayout.LayoutParams) backGrnd.getLayoutParams();
		View_Params.topMargin=(height*10)/1280;
		
		View btnContainer= findViewById(R.id.buttonsHolder);
		FrameLayout.LayoutParams btnContainerParams=(FrameLayout.LayoutParams) btnContainer.getLayoutParams();
		btnContainerParams.height=(height*60)/1280;
		// Width follows height to keep a 600:60 ratio. At 1920 tall the height is 90 and the width
		// is 900.
		btnContainerParams.width=((btnContainerParams.height) * 600)/60;
		btnContainerParams.topMargin=(height*100)/1280;
		
		LinearLayout btn_magic= (LinearLayout) findViewById(R.id.sbtn_magic);
		LinearLayout.LayoutParams btn_magicParams=(LinearLayout.LayoutParams) btn_magic.getLayoutParams();
		btn_magicParams.height=(height*47)/1280;
		// The button height uses 47/1280 of the screen, while the width ratio uses 176/46.
		btn_magicParams.width=((btn_magicParams.height) * 176)/46;
		btn_magicParams.topMargin=(height*4)/1280;
		btn_magicParams.bottomMargin=(height*4)/1280;
		// Horizontal margins scale with screen width against 720. At 1080 wide this gives
		// 1080*6/720 = 9.
		btn_magicParams.leftMargin=(width*6)/720;
		
		RelativeLayout.LayoutParams imgMagicParams = (RelativeLayout.LayoutParams) findViewById(R.id.imgMagicWand).getLayoutParams();
		imgMagicParams.height = (height*46)/1280;
		imgMagicParams.width = ((imgMagicParams.height)*30)/46;
		
		RelativeLayout.LayoutParams txtMagicParams = (RelativeLayout.LayoutParams) findViewById(R.id.txtTitleMagic).getLayoutParams();
		txtMagicParams.height = (height*46)/1280;
		txtMagicParams.leftMargin = (4*width)/720;
		
		LinearLayout btn_coin= (LinearLayout) findViewById(R.id.sbtn_coin);
		LinearLayout.LayoutParams btn_coinParams=(LinearLayout.LayoutParams) btn_coin.getLayoutParams();
		btn_coinParams.height=(height*47)/1280;
		btn_coinParams.width=((btn_coinParams.height) * 176)/46;
		btn_coinParams.topMargin=(height*2)/1280;
		btn_coinParams.bottomMargin=(height*4)/1280;
		
		RelativeLayout.LayoutParams imgCoinParams = (RelativeLayout.LayoutParams) findViewById(R.id.imgCoinsStore).getLayoutParams();
		imgCoinParams.height = (height*46)/1280;
		imgCoinParams.width = ((imgCoinParams.height)*30)/46;
		
		RelativeLayout.LayoutParams txtCoinParams = (RelativeLayout.LayoutParams) findViewById(R.id.txtTitleCoin).getLayoutParams();
		txtCoinParams.height = (height*46)/1280;
		
		LinearLayout btn_bonus= (LinearLayout) findViewById(R.id.sbtn_bonu);
		LinearLayout.LayoutParams btn_bonusParams=(LinearLayout.LayoutParams) btn_bonus.getLayoutParams();
		btn_bonusParams.height=(height*46)/1280;
		btn_bonusParams.width=((btn_bonusParams.height) * 196)/46;
		btn_bonusParams.bottomMargin =(height*6)/1280;
		btn_bonusParams.topMargin =(height*4)/1280;
		
		LinearLayout.LayoutParams txtBonusParams = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleBonusOffer).getLayoutParams();
		txtBonusParams.height = (height*46)/1280;
		txtBonusParams.leftMargin = (10*width)/720;
		
		FrameLayout frm_magic= (FrameLayout) findViewById(R.id.frm_magic);
		FrameLayout.LayoutParams frm_magicParams=(FrameLayout.LayoutParams) frm_magic.getLayoutParams();
		frm_magicParams.height=(height*600)/1280;
		frm_magicParams.topMargin=(height*180)/1280;
	
		ListView slt_getmagic= (ListView) findViewById(R.id.slt_getmagic);
		FrameLayout.LayoutParams slt_getmagicParams=(FrameLayout.LayoutParams) slt_getmagic.getLayoutParams();
		slt_getmagicParams.height=(height*600)/1280;
		slt_getmagicParams.width=((slt_getmagicParams.height) * 630)/600;
		
		FrameLayout frm_coin= (FrameLayout) findViewById(R.id.frm_coin);
		FrameLayout.LayoutParams frm_coinParams=(FrameLayout.LayoutParams) frm_coin.getLayoutParams();
		frm_coinParams.height=(height*600)/1280;
		frm_coinParams.topMargin=(height*180)/1280;
		
		ListView slt_coin= (ListView) findViewById(R.id.slt_coin);
		FrameLayout.LayoutParams slt_coinParams=(FrameLayout.LayoutParams) slt_coin.getLayoutParams();
		slt_coinParams.height=(height*600)/1280;
		slt_coinParams.width=((slt_coinParams.height) * 630)/600;
		
		FrameLayout frm_bestoffer= (FrameLayout) findViewById(R.id.frm_Bestoffer);
		FrameLayout.LayoutParams frm_bestofferParams=(FrameLayout.LayoutParams) frm_bestoffer.getLayoutParams();
		frm_bestofferParams.height=(height*620)/1280;
		frm_bestofferParams.width=((frm_bestofferParams.height) * 666)/620;
		frm_bestofferParams.topMargin=(height*180)/1280;
		frm_bestofferParams.leftMargin=(width*16)/720;
		
		View pictureContainer= findViewById(R.id.rotatedPictureContainer);
		LinearLayout.LayoutParams pictureContainerParams=(LinearLayout.LayoutParams) pictureContainer.getLayoutParams();
		pictureContainerParams.height=(height*280)/1280;
		pictureContainerParams.width=((pictureContainerParams.height) * 580)/280;
		pictureContainerParams.topMargin=(height*20)/1280;
		
		FrameLayout mgcLeft = (FrameLayout) findViewById(R.id.mgcMagics);
		LinearLayout.LayoutParams mgcLeftParams=(LinearLayout.LayoutParams) mgcLeft.getLayoutParams();
		mgcLeftParams.height=(height*240)/1280;
		// The magic picture frame is square, with its side at 240/1280 of the screen height.
		mgcLeftParams.width= mgcLeftParams.height;
		
		ImageView sbd_img_magic = (ImageView) findViewById(R.id.sbd_img_magic);
		FrameLayout.LayoutParams sbd_imgmagicParams = (FrameLayout.LayoutParams) sbd_img_magic.getLayoutParams();
		sbd_imgmagicParams.height=(height*160)/1280;
		sbd_imgmagicParams.width= sbd_imgmagicParams.height;
		sbd_imgmagicParams.bottomMargin = (height*10)/1280;
		
		View imgPlusSign = findViewById(R.id.imgPlusSign);
		LinearLayout.LayoutParams imgPlusParams=(LinearLayout.LayoutParams) imgPlusSign.getLayoutParams();
		imgPlusParams.height= (height*30)/1280;
		imgPlusParams.width= imgPlusParams.height;
		
		FrameLayout mgcRight = (FrameLayout) findViewById(R.id.mgcCoins);
		LinearLayout.LayoutParams mgcRightParams=(LinearLayout.LayoutParams) mgcRight.getLayoutParams();
		mgcRightParams.height=(height*240)/1280;
		mgcRightParams.width= mgcRightParams.height;
		
		ImageView sbd_img_coin = (ImageView) findViewById(R.id.sbd_img_coin);
		FrameLayout.LayoutParams sbd_imgcoinParams = (FrameLayout.LayoutParams) sbd_img_coin.getLayoutParams();
		sbd_imgcoinParams.height=(height*160)/1280;
		sbd_imgcoinParams.width= sbd_imgcoinParams.height;
		sbd_imgcoinParams.topMargin = (10*height)/1280;
		
		View priceContainer = findViewById(R.id.priceContainer);
		LinearLayout.LayoutParams priceContainerParams = (LinearLayout.LayoutParams) priceContainer.getLayoutParams();
		priceContainerParams.bottomMargin = (20*height)/1280;
		priceContainerParams.leftMargin = (10*width)/720;
		// A negative top margin pulls the price block up over the element above it. At 1920 tall
		// it is -90.
		priceContainerParams.topMargin = -((height*60)/1280);
		
		RelativeLayout.LayoutParams imgPriceBackParams = (RelativeLayout.LayoutParams) findViewById(R.id.imgPriceBack).getLayoutParams();
		imgPriceBackParams.height = (height*166)/1280;
		imgPriceBackParams.width = ((imgPriceBackParams.height)*291)/166; 
		
		RelativeLayout.LayoutParams basePriceContainerParams = (RelativeLayout.LayoutParams) findViewById(R.id.basePriceContainer).getLayoutParams();
		basePriceContainerParams.bottomMargin = (26*height)/1280;
		basePriceContainerParams.leftMargin = (16*width)/720;
		
		TextView basePriceContainer = (TextView) findViewById(R.id.sbd_baseprice);
		FrameLayout.LayoutParams baseContainerParams = (FrameLayout.LayoutParams) basePriceContainer.getLayoutParams();
		baseContainerParams.height=(height*40)/1280;
		baseContainerParams.width= ((baseContainerParams.height)*95)/40;
		
		View lineOverPrice = findViewById(R.id.imgLineOverPrice);
		FrameLayout.LayoutParams LineOverPriceParams = (FrameLayout.LayoutParams) lineOverPrice.getLayoutParams();
		LineOverPriceParams.height=(height*40)/1280;
		LineOverPriceParams.width= ((LineOverPriceParams.height)*100)/40;
		
		TextView currentPriceContainer = (TextView) findViewById(R.id.sbd_currprice);
		RelativeLayout.LayoutParams currentPriceContainerParams = (RelativeLayout.LayoutParams) currentPriceContainer.getLayoutParams();
		currentPriceContainerParams.height=(height*42)/1280;
		currentPriceContainerParams.width= ((currentPriceContainerParams.height)*130)/42;
		currentPriceContainerParams.bottomMargin = (height*58)/1280;
		currentPriceContainerParams.rightMargin = (16*width)/720;
		
		TextView nowText = (TextView) findViewById(R.id.txtTitleNow);
		RelativeLayout.LayoutParams nowTextParams = (RelativeLayout.LayoutParams) nowText.getLayoutParams();
		nowTextParams.height = (height*38)/1280;
		nowTextParams.width = ((nowTextParams.height)*100)/38;
		nowTextParams.bottomMargin = (height*100)/1280;
		nowTextParams.rightMargin = (27*width)/720;
		
		TextView onlyText = (TextView) findViewById(R.id.txtTitleOnly);
		RelativeLayout.LayoutParams onlyTextParams = (RelativeLayout.LayoutParams) onlyText.getLayoutParams();
		onlyTextParams.height = (height*38)/1280;
		onlyTextParams.width = ((onlyTextParams.height)*100)/38;
		onlyTextParams.bottomMargin = (height*20)/1280;
		onlyTextParams.rightMargin = (27*width)/720;
		
		View containerBtnGetIT = findViewById(R.id.containerBtnGetIT);
		LinearLayout.LayoutParams containerBtnGetITParams = (LinearLayout.LayoutParams) containerBtnGetIT.getLayoutParams();
		containerBtnGetITParams.height = (height*70)/1280;
		containerBtnGetITParams.width = ((containerBtnGetITParams.height) * 200)/70;
		
		TextView sbd_purchase = (TextView) findViewById(R.id.sbd_purchase);
		// Only bottom padding is set, at 6/1280 of the height, which lifts the button text.
		sbd_purchase.setPadding(0, 0, 0, (height*6)/1280);
		
		View imgRibbon = findViewById(R.id.imgRibbon);
		FrameLayout.LayoutParams imgRibbonParams=(FrameLayout.LayoutParams) imgRibbon.getLayoutParams();
		imgRibbonParams.height=(height*90)/1280;
		imgRibbonParams.width=((imgRibbonParams.height) * 536)/90;
		
		TextView txtTitleStore= (TextView) findViewById(R.id.txtTitleStore);
		FrameLayout.LayoutParams txtTitleStoreParams=(FrameLayout.LayoutParams) txtTitleStore.getLayoutParams();
		txtTitleStoreParams.topMargin=(height*10)/1280;
		
		ImageView closeButtonParams=(ImageView) findViewById(R.id.str_close);
		FrameLayout.LayoutParams closeButtonParam=(FrameLayout.LayoutParams) closeButtonParams.getLayoutParams();
		closeButtonParam.height=(height*80)/1280;
		// The 80/80 ratio makes the close button square.
		closeButtonParam.width=((closeButtonParam.height) * 80)/80;
		closeButtonParam.topMargin=(height*10)/1280;
		
		
		/** Text Styles Following*/
		
		setTextStyles();
	}

	
	/**
	 * Gives every listed label the same pixel size, height*28/1280 (42 px at 1920 tall), and the
	 * shared Login.appTypeface. COMPLEX_UNIT_PX stops any further density scaling.
	 */
	private void setTextStyles() {
		int height = getResources().getDisplayMetrics().heightPixels;

		int Qtitlefontsize=(height*28)/1280;
		
		TextView txtTitleStore = (TextView) findViewById(R.id.txtTitleStore);
		txtTitleStore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleStore.setTypeface(Login.appTypeface);
		
		TextView sbd_title = (TextView) findViewById(R.id.sbd_title);
		sbd_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_title.setTypeface(Login.appTypeface);
		
		TextView sbd_magic = (TextView) findViewById(R.id.sbd_magic);
		sbd_magic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_magic.setTypeface(Login.appTypeface);
		
		TextView sbd_coin = (TextView) findViewById(R.id.sbd_coin);
		sbd_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_coin.setTypeface(Login.appTypeface);
		
		TextView sbd_baseprice = (TextView) findViewById(R.id.sbd_baseprice);
		sbd_baseprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_baseprice.setTypeface(Login.appTypeface);
		
		TextView sbd_currprice = (TextView) findViewById(R.id.sbd_currprice);
		sbd_currprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_currprice.setTypeface(Login.appTypeface);
		
		TextView txtTitleNow = (TextView) findViewById(R.id.txtTitleNow);
		txtTitleNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleNow.setTypeface(Login.appTypeface);
		
		TextView txtTitleOnly = (TextView) findViewById(R.id.txtTitleOnly);
		txtTitleOnly.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleOnly.setTypeface(Login.appTypeface);
		
		TextView sbd_purchase = (TextView) findViewById(R.id.sbd_purchase);
		sbd_purchase.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);		
		sbd_purchase.setTypeface(Login.appTypeface);
		
		TextView sbd_note = (TextView) findViewById(R.id.sbd_note);
		sbd_note.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		sbd_note.setTypeface(Login.appTypeface);
		
		TextView txtTitleMagic= (TextView) findViewById(R.id.txtTitleMagic);
		txtTitleMagic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleMagic.setTypeface(Login.appTypeface);
		
		TextView txtTitleCoin= (TextView) findViewById(R.id.txtTitleCoin);
		txtTitleCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleCoin.setTypeface(Login.appTypeface);
		
		TextView txtTitleBonusOffer=(TextView) findViewById(R.id.txtTitleBonusOffer);
		txtTitleBonusOffer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Qtitlefontsize);
		txtTitleBonusOffer.setTypeface(Login.appTypeface);
	}

	/**
	 * Reads data.bones_store from the "DATA" extra. getExtras() is called outside the try, so the
	 * activity needs that extra to start. Any missing key throws and skips the remaining
	 * assignments.
	 */
	public void setupBestOffer()
	{
		jsonData = getIntent().getExtras().getString("DATA");
		
		try
		{
			JSONObject jsonObject = new JSONObject(jsonData);
			
			String bonusTitle = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("bonusTitle");
			bonusStoreType = jsonObject.getJSONObject("data").getJSONObject("bones_store").getString("storeType");
			String magic = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("magic");
			String coin = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("coin");
			String basePrice = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("BasePrice");
			String cuurentPrice = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("Price");
			String noteText = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("bonusNote");
			String magicImage = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("magicImage");
			String coinImage = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("coinImage");
			
			// The product id and the plan _id read here are what the purchase button and
			// sendBestOfferOrder rely on.
			inAppIdAndroid = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("InAppIdAndroid");
			bonusStoreType = jsonObject.getJSONObject("data").getJSONObject("bones_store").getString("storeType");
			
			planId = jsonObject.getJSONObject("data").getJSONObject("bones_store").getJSONObject("plan").getString("_id");
			
			// The image path is relative and gets UserProfileKeys.baseUrlKey prepended. The same
			// imageUrl field is reused for the coin image.
			imageUrl = UserProfileKeys.baseUrlKey + magicImage;
			
			DebugLog.log("TrivialDrive", imageUrl);
			
			// this.magicImage is the ImageView field; the plain magicImage is the local path
			// string.
			ImageLoader.getInstance().displayImage(imageUrl, this.magicImage, displayOptions);
			
			imageUrl = UserProfileKeys.baseUrlKey + coinImage;
			
			DebugLog.log("TrivialDrive", imageUrl);
			
			ImageLoader.getInstance().displayImage(imageUrl, this.coinImage, displayOptions);
			
			titleView.setText(noteText);
			
			magicText.setText(magic + " MAGIC");
			coinText.setText(coin + " COINS");
			// Prices are shown as received, prefixed with "$".
			basePriceText.setText("$" + basePrice);
			currentPriceText.setText("$" + cuurentPrice);
			this.noteText.setText(bonusTitle);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parses data.magic_store into list rows and the magic tables, plus an optional free-magic
	 * entry, then attaches a MagicAdapter to the magic list.
	 */
	public void setupMagicStore()
	{
		jsonData = getIntent().getExtras().getString("DATA");
		
		DebugLog.log("TrivialDrive", "_puchase magic adapter data : " + jsonData);
		
		try
		{
			Log.i("here it is : ", jsonData);
			
			JSONObject jsonObject = new JSONObject(jsonData);
			
			// checking for free magic
			if(jsonObject.getJSONObject("data").getJSONObject("magic_store").has("freeMagic"))
			{
				DebugLog.log("TrivialDrive", "_puchase have free magic to claim");
				
				Log.i(this.getClass().getName(), "have free magic to claim in store");
				
				try
				{
					// freeMagic is created only after every required field is read, so a missing
					// field leaves it null rather than half filled.
					JSONObject freeMagicObj = jsonObject.getJSONObject("data").getJSONObject("magic_store").getJSONObject("freeMagic");
					
					String magic = freeMagicObj.getString("magic");
					String PlanTitle = freeMagicObj.getString("PlanTitle");
					String PlanDescription = freeMagicObj.getString("PlanDescription");
					String SortOrder = freeMagicObj.getString("SortOrder");
					// InAppIdAndroid is optional for the free entry and stays an empty string when
					// absent.
					String InAppIdAndroid = "";
					try
					{
						InAppIdAndroid = freeMagicObj.getString("InAppIdAndroid");
					}
					catch(Exception e)
					{
						DebugLog.log("TrivialDrive", "" + e);
					}
					String PlanImage = freeMagicObj.getString("PlanImage");
					String Price = freeMagicObj.getString("Price");
					
					// Seven strings in a fixed order, with the product id at index 4. The adapter
					// receives this list as is, or null.
					freeMagic = new ArrayList<String>();
					
					freeMagic.add(magic); // magic count
					freeMagic.add(PlanTitle); // plantitle
					freeMagic.add(PlanDescription); // plan description
					freeMagic.add(SortOrder); // sort order
					freeMagic.add(InAppIdAndroid);
					freeMagic.add(PlanImage); // free magic image url
					freeMagic.add(Price); // price
				}
				catch(Exception ex)
				{
					Log.e("Free magic : ","No Magics");
				}
			}
			
			// The plan array and store type are required. If either is missing, an exception skips
			// the adapter setup for this tab.
			JSONArray planArray = jsonObject.getJSONObject("data").getJSONObject("magic_store").getJSONArray("plan");
			
			magicStoreType = jsonObject.getJSONObject("data").getJSONObject("magic_store").getString("storeType");
			
			DebugLog.log("TrivialDrive", "store type : " + magicStoreType);
			
			if (planArray.length() > 0)
			{
				DebugLog.log("TrivialDrive", "_puchase magic length : " + planArray.length());
				
				magicSkus = new String[planArray.length()];
				magicPrices = new String[planArray.length()];
				magicAmounts = new int[planArray.length()];
				magicPlanIds = new String[planArray.length()];
				
				// The loop walks from the last plan down to the first. Tables are written at the
				// JSON index, while rows are appended in reverse. With 3 plans, the rows are plan
				// 2, plan 1, plan 0.
				for (int loop=planArray.length()-1;loop>=0;loop--)
				{
					JSONObject planObject = planArray.getJSONObject(loop);
					
					DebugLog.log("TrivialDrive", "_puchase for loop data : " + planObject);
					
					String imageurl = UserProfileKeys.baseUrlKey + planObject.getString("PlanImage");
					String magicsText = planObject.getString("magic");
					String percentage = planObject.getString("per") + "%";
					String bPrice = planObject.getString("basePrice");
					String cPrice = planObject.getString("Price");
					
					ArrayList<String> row = new ArrayList<String>();
					row.add(imageurl);
					row.add(magicsText);
					row.add(percentage);
					row.add(bPrice);
					row.add(cPrice);
					
					magicRows.add(row);
					// getInt throws if "magic" is not numeric, and that aborts the whole store
					// setup.
					magicAmounts[loop] = planObject.getInt("magic");
					magicSkus[loop] = planObject.getString("InAppIdAndroid");
					magicPrices[loop] = planObject.getString("Price");
					magicPlanIds[loop] = planObject.getString("_id");
				}
			}
			
			// If there are no plans, magicRows is empty but the adapter is still attached, with
			// freeMagic possibly null.
			magicAdapter = new MagicAdapter(Activity_getStore.this, magicRows, freeMagic, true);
			
			magicList.setAdapter(magicAdapter);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Message 2002 buys a magic plan and 2001 a coin plan, with the tapped row in arg1. Message
	 * 208 opens MessagePopup with the message object as its data. Every case returns false.
	 */
	public void createMessageHandler()
	{
		messageHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				if (msg.what == 2002)
				{
					DebugLog.log("TrivialDrive", "position : " + position);
					
					if (billingHelper != null)
					{
						try
						{
							// Maps a list row back to a table index, undoing the reversed row
							// order. With 4 plans, row 0 becomes 4-1-0 = 3.
							int amount = magicSkus.length - 1 - msg.arg1;
							
							DebugLog.log("TrivialDrive", "purchased : " + magicAmounts[amount]);
							DebugLog.log("TrivialDrive", "sku : " + magicSkus[amount]);
							
							
							// The result arrives via onActivityResult and
							// purchaseFinishedListener, which read magicMode at that time to pick
							// the table.
							billingHelper.launchPurchaseFlow(Activity_getStore.this, magicSkus[amount], magicRequestCode, purchaseFinishedListener);
							
							// track event for analytics as when user try to purchase
							analyticsTracker.send(MapBuilder.createEvent("InApp", magicSkus[amount], GameState.userId, Long.getLong(magicPrices[amount])).build());
						}
						catch (Exception ex)
						{
							new AlertDialog.Builder(Activity_getStore.this)
							.setTitle("Problem in IAB")
							.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
							.setCancelable(false)
						    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).create().show();
						}
					}
					else
					{
						// billingHelper is null only after onDestroy has disposed it.
						Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
					}
				}
				else if (msg.what == 2001)
				{
					if (billingHelper != null)
					{
						try
						{
							// The coin path uses the same reversed-row mapping as magic, applied
							// to the coin tables.
							int amount = coinSkus.length - 1 - msg.arg1;
							
							DebugLog.log("TrivialDrive", "purchased : " + coinAmounts[amount]);
							DebugLog.log("TrivialDrive", "sku : " + coinSkus[amount]);
							
							billingHelper.launchPurchaseFlow(Activity_getStore.this, coinSkus[amount], coinRequestCode, purchaseFinishedListener);
							
							analyticsTracker.send(MapBuilder.createEvent("InApp", coinSkus[amount], GameState.userId, Long.getLong(coinPrices[amount])).build());
						}
						catch (Exception ex)
						{
							new AlertDialog.Builder(Activity_getStore.this)
							.setTitle("Problem in IAB")
							.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
							.setCancelable(false)
						    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).create().show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
					}
				}
				else if (msg.what == 208)
				{
					// Opens MessagePopup with index 2 and msg.obj as text, so a 208 message must
					// carry a non-null obj.
					Intent intent = new Intent(Activity_getStore.this, MessagePopup.class);
					intent.putExtra("index", 2);
					intent.putExtra("DATA", msg.obj.toString());
					
					startActivity(intent);
				}
				return false;
			}
		});
	}
	
	/**
	 * Same parsing as setupMagicStore but for data.coin_store, using the "coin" amount key and no
	 * free entry.
	 */
	public void setupCoinStore()
	{
		jsonData = getIntent().getExtras().getString("DATA");
		
		try
		{
			JSONObject jsonObject = new JSONObject(jsonData);
			
			JSONArray planArray = jsonObject.getJSONObject("data").getJSONObject("coin_store").getJSONArray("plan");
			
			coinStoreType = jsonObject.getJSONObject("data").getJSONObject("coin_store").getString("storeType");
			
			DebugLog.log("TrivialDrive", "store type : " + coinStoreType);
			
			if (planArray.length() > 0)
			{
				coinSkus = new String[planArray.length()];
				coinPrices = new String[planArray.length()];
				coinAmounts = new int[planArray.length()];
				coinPlanIds = new String[planArray.length()];
				
				// Reverse walk as in the magic store: the coin tables stay at their JSON index,
				// and the rows are reversed.
				for (int loop=planArray.length()-1;loop>=0;loop--)
				{
					JSONObject planObject = planArray.getJSONObject(loop);
					
					String imageurl = UserProfileKeys.baseUrlKey + planObject.getString("PlanImage");
					String magicsText = planObject.getString("coin");
					String percentage = planObject.getString("per") + "%";
					String bPrice = planObject.getString("basePrice");
					String cPrice = planObject.getString("Price");
					
					ArrayList<String> row = new ArrayList<String>();
					row.add(imageurl);
					row.add(magicsText);
					row.add(percentage);
					row.add(bPrice);
					row.add(cPrice);
					
					coinRows.add(row);
					coinAmounts[loop] = planObject.getInt("coin");
					coinSkus[loop] = planObject.getString("InAppIdAndroid");
					coinPrices[loop] = planObject.getString("Price");
					coinPlanIds[loop] = planObject.getString("_id");
				}
			}
			
			// The adapter is attached even when there are no plans.
			coinAdapter = new CoinAdapter(Activity_getStore.this ,coinRows, true);
		
			coinList.setAdapter(coinAdapter);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Re-points the socket helper at this activity and handler on every resume. A missing static
	 * messageHandler is rebuilt first.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (messageHandler == null)
		{
			createMessageHandler();
		}
		
		socketActivity.activity = Activity_getStore.this;
		socketActivity.context = Activity_getStore.this;
		socketActivity.setHandler(messageHandler);
		
		if (finishHandler == null)
		{
			// Any message closes the store and nulls the static field, so a later resume creates a
			// fresh handler.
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
	
	/**
	 * Clears the static finish handler and disposes the billing helper. The helper is set to null
	 * afterwards, which the message and click paths check before starting a purchase.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		finishHandler = null;
		try
		{
			Log.d("TrivialDrive", "Destroying helper.");
			if (billingHelper != null) {
				billingHelper.dispose();
			}
			billingHelper = null;
			
			System.gc();
		}
		catch (Exception ex)
		{
			DebugLog.log("TrivialDrive", "" + ex);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TrivialDrive", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// billingHelper gets first claim on results for its pending purchase request code; other
		// results go to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("TrivialDrive", "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * The button sound plays for every click before the switch runs.
	 */
	@Override
	public void onClick(View v) {
		
		MusicManager.playButtonSound();
		
		switch (v.getId()) {
			case R.id.sbtn_magic:
				magicTab.setBackgroundResource(R.drawable.b_select);
				coinTab.setBackgroundResource(R.drawable.btn_set);
				bonusTab.setBackgroundResource(R.drawable.btn_set);
				
				magicFrame.setVisibility(View.VISIBLE);
				coinFrame.setVisibility(View.GONE);
				bonusFrame.setVisibility(View.GONE);
			
				magicMode = true;
				bonusMode = false;
				
				// Each tab copies its store's type into storeType, sets the mode flags and shows
				// only its own frame.
				storeType = magicStoreType;
				
				break;
			case R.id.sbtn_coin:
				magicTab.setBackgroundResource(R.drawable.btn_set);
				coinTab.setBackgroundResource(R.drawable.b_select);
				bonusTab.setBackgroundResource(R.drawable.btn_set);
				
				magicFrame.setVisibility(View.GONE);
				coinFrame.setVisibility(View.VISIBLE);
				bonusFrame.setVisibility(View.GONE);
				
				magicMode = false;
				bonusMode = false;
				
				storeType = coinStoreType;
				
				break;
			case R.id.sbtn_bonu:
				magicTab.setBackgroundResource(R.drawable.btn_set);
				coinTab.setBackgroundResource(R.drawable.btn_set);
				bonusTab.setBackgroundResource(R.drawable.b_select);
				
				magicFrame.setVisibility(View.GONE);
				coinFrame.setVisibility(View.GONE);
				bonusFrame.setVisibility(View.VISIBLE);
				
				magicMode = false;
				bonusMode = true;
				
				// Clicking the bonus tab is what sets storeType and bonusMode, which
				// sendBestOfferOrder and the purchase listener use.
				storeType = bonusStoreType;
				
				DebugLog.log("TrivialDrive", "_store type : " + storeType);
				
				break;
			case R.id.str_close:
				// Closing goes through finish(), which leads to onDestroy disposing billing.
				finish();
				break;
			case R.id.sbd_purchase:
					
				DebugLog.log("TrivialDrive", "position : " + position);
						
				if (billingHelper != null)
					{
						try {
							// Launches the bonus product with bestOfferRequestCode. The result is
							// routed by bonusMode in purchaseFinishedListener.
							billingHelper.launchPurchaseFlow(Activity_getStore.this, inAppIdAndroid, bestOfferRequestCode, purchaseFinishedListener);
						}
						catch (Exception ex) {	
							// Any launch exception shows the same non-cancelable dialog as the
							// list purchases.
							new AlertDialog.Builder(Activity_getStore.this)
								.setTitle("Problem in IAB")
								.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
											
									}
								}).create().show();
						}		
					} else {
						Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
					}
				
				break;
			default:
				break;	
		}
	}
}
