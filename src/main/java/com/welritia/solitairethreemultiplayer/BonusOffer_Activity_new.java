/*
 * Shows a three-tab store screen that offers coin, magic, combo and multiplier ("double") plans
 * and sells them through Google Play in-app billing. On creation it asks the game server, over the
 * shared socket client, for three store lists. Each reply arrives on the static messageHandler,
 * fills the parallel prices/skuIds/planIds/storeTypes/planTitles arrays and the matching tab's
 * views, and bumps loadCount. From the third reply on, tryStartBilling binds the billing service
 * and sets up BillingHelper on a background thread; the service connection then fetches localized
 * prices and reveals tab 3. A buy button stores its array index in selectedIndex and launches the
 * purchase flow; a successful purchase is consumed and then reported to the server as a storeOrder
 * event, whose reply shows the result popup.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.vending.billing.IInAppBillingService;
import com.billing.util.BillingHelper;
import com.billing.util.BillingInventory;
import com.billing.util.BillingPurchase;
import com.billing.util.BillingResult;

import utils.DebugLog;

/**
 * Acts as its own click listener for every button; onClick tells the buttons apart by reference.
 */
public class BonusOffer_Activity_new extends Activity implements View.OnClickListener
{
	private String logTag = "BonusOffer_Activity_new";

	private FrameLayout bonusContent;
	private TextView bonusTitle;
	
	private LinearLayout topButtonRow;
	private Button closeButton;
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	
	/*
	 * === TAB 3 ====
	 */
	
	private LinearLayout tab3Panel;
	
	private TextView doubleText11;
	private TextView doubleText12;
	private TextView doubleText21;
	private TextView doubleText22;
	private TextView freeDoubleText1;
	private TextView freeDoubleText2;
	
	private Button claimButton;
	private Button doubleBuyButton;
	

	/*
	 * === TAB 1 ====
	 */
	
	private LinearLayout tab1Panel;
	TextView bonusTopText;
	TextView bonusBottomText;
	
	TextView magicText1;
	TextView magicText2;
	TextView magicText3;
	Button magicBuyButton;
	
	TextView coinText1;
	TextView coinText2;
	TextView coinText3;
	Button coinBuyButton;
	
	/*
	 * === TAB 2 ====
	 */
	
	LinearLayout tab2Panel;
	TextView comboMagicText;
	TextView comboCoinText;
	
	TextView comboPriceText1;
	
	TextView comboNowText;
	TextView comboPriceText2;
	ImageView comboPriceIcon;
	
	Button comboBuyButton;
	
	TextView comboBottomText;
	
	
	/*
	 * === Billing ===
	 */
	
	IInAppBillingService billingService;	
	private ProgressDialog progressDialog;
	
	/**
	 * The plan arrays share one index scheme set by the message handler: 0 is the magic plan, 1
	 * the coin plan, 2 the combo plan and 3 the double plan, and onClick uses the same numbers for
	 * selectedIndex. prices first holds the server price and is overwritten by the localized store
	 * price once SKU details arrive.
	 */
	String[] prices = new String[4];
	String[] skuIds = new String[4];
	
	/**
	 * Plan id, store type and title are read back only in sendOrderToServer, at selectedIndex.
	 */
	String[] planIds = new String[4];
	String[] storeTypes = new String[4];
	
	String[] planTitles = new String[4];
	
	/**
	 * Index of the plan whose buy button was last pressed; -1 until then, and launchPurchaseFlow
	 * returns early on -1. It is never reset, so the order report reads whichever plan was tapped
	 * last.
	 */
	int selectedIndex = -1;
	
	BillingHelper billingHelper;
	/**
	 * Replaced by the getSkuDetails result in querySkuDetails.
	 */
	Bundle responseBundle = new Bundle();
	
	/*
	 * === Scaling ===
	 */
	
	private int scale(int dimen){

		// Converts a length on a 1280-unit reference into pixels using scaleBase; integer division
		// truncates. With scaleBase 1448 (a 1280x720 screen, see layoutViews), scale(20) =
		// 1448*20/1280 = 22.
		return scaleBase*dimen/1280;
	}

	
	/**
	 * Set once at the start of layoutViews from the display size; every scale and sortOutScales
	 * result is proportional to it, so it must be set before either runs.
	 */
	int scaleBase;
	/**
	 * Turns a design box of width w and height h into scaledWidth and scaledHeight, deriving the
	 * height from the scaled width so the aspect ratio holds. With scaleBase 1448,
	 * sortOutScales(700, 900) gives width 1448*900/1280 = 1018 and height 1018*700/900 = 791.
	 * Results go into shared fields, so callers must read them before the next call overwrites
	 * them; w must not be zero.
	 */
	private void sortOutScales(int h, int w)
	{
		scaledWidth =  scaleBase*w/1280;
		scaledHeight = scaledWidth*h / w;
	}
	
	/**
	 * Hold only the output of the most recent sortOutScales call.
	 */
	int scaledWidth;
	int scaledHeight;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonusoffer_screen);
		// Registers this activity with the socket layer before any request is emitted.
		SocketActivity.setActivity(this);
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		storeClient = new SocketActivity();

		// initViews runs layoutViews and attaches the click listeners; initHandler must come
		// before setHandler below, since messageHandler is null until it runs.
		initViews();
		initHandler();
		
		storeClient.activity = this;
		storeClient.context = this;
		storeClient.setHandler(messageHandler);
		
		// Tab 3 is marked as the current tab but its panel is hidden; querySkuDetails makes it
		// visible once the billing service answers, so it stays hidden until then.
		showTab(3);
		selectTab(tabButton3);
		tab3Panel.setVisibility(View.GONE);
		
		// Each request shows the same wait dialog; the replies come back through messageHandler,
		// and the third one triggers billing setup.
		requestStoreData("DoubleStore");
		requestStoreData("ComboStore");
		requestStoreData("UserStore");
	}
	
	/**
	 * Emits a "req" event whose "en" field names the store list and whose data carries the user
	 * id. A failure while building or emitting is only logged, in which case no reply arrives for
	 * that list and loadCount may never reach 3.
	 */
	private void requestStoreData(String name)
	{
		try
		{
			JSONObject data = new JSONObject();
			
			data.put("id", GameState.userId);
			
			JSONObject main = new JSONObject();
			
			main.put("data", data);
			main.put("en", name);
			
			SocketActivity.emitEvent("req", main);
			
			showWaitDialog();
		} 
		catch (Exception e) 
		{
			DebugLog.log(logTag, "callForData " + name +" == EXP == " + e);
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Gives BillingHelper the first chance at every result, including replies for
		// purchaseRequestCode from the purchase flow; results it does not claim go to the default
		// handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) 
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		try 
		{
			if (v == closeButton)
			{
				Intent intent = getIntent();
				
				// When the launching intent carries callNext equal to 1, message 1316 is posted to
				// home's main handler before closing, but only if that handler exists.
				if (intent.hasExtra("callNext") && intent.getExtras().getInt("callNext") == 1)
				{
					Message message = new Message();
					message.what = 1316;
					
					if (home.mainHandler != null) home.mainHandler.sendMessage(message);
				}
				
				finish();
			}
			else if (v == tabButton1 || v == tabButton2 || v == tabButton3)
			{
				// Shows the panel for the tapped tab and then marks that button as the active one.
				if (v == tabButton1) showTab(1);
				else if (v == tabButton2) showTab(2);
				else showTab(3);
				
				selectTab((Button)v);
			}
			else if (v == coinBuyButton)
			{
				// Buy buttons only record their index into the plan arrays (1 coin, 0 magic, 2
				// combo, 3 double) before starting the flow; the same index is read again when the
				// purchase is reported to the server.
				selectedIndex = 1;
				launchPurchaseFlow();
			}
			else if (v == magicBuyButton)  
			{
				selectedIndex = 0;
				launchPurchaseFlow();
			}
			else if (v == comboBuyButton)
			{
				selectedIndex = 2;
				launchPurchaseFlow();
			}
			else if (v == doubleBuyButton)
			{
				selectedIndex = 3;
				launchPurchaseFlow();
			}
			else if (v == claimButton)
			{
				// The claim button opens the daily reward screen and does not touch billing.
				Intent intent = new Intent(this, Activity_DailyReward.class);
				startActivity(intent);
			}
		} 
		catch (Exception e) 
		{
			DebugLog.log(logTag, "onClick == EXP == " + e);
			e.printStackTrace();
		}
	}


	/**
	 * Re-enables and deselects all three tab buttons, then disables and selects the given one, so
	 * the active tab cannot be clicked again and can be styled by its selected state.
	 */
	private void selectTab(Button button)
	{
		
		
		tabButton1.setEnabled(true);
		tabButton2.setEnabled(true);
		tabButton3.setEnabled(true);
		
		tabButton1.setSelected(false);
		tabButton2.setSelected(false);
		tabButton3.setSelected(false);
		
		button.setEnabled(false);
		button.setSelected(true);
	}
	
	/**
	 * Hides all three panels and shows only the one for index 1, 2 or 3; any other value leaves
	 * all three hidden.
	 */
	private void showTab(int index)
	{
		tab1Panel.setVisibility(View.GONE);
		tab2Panel.setVisibility(View.GONE);
		tab3Panel.setVisibility(View.GONE);
		
		if (index == 1) tab1Panel.setVisibility(View.VISIBLE);
		else if (index == 2) tab2Panel.setVisibility(View.VISIBLE);
		else if (index == 3) tab3Panel.setVisibility(View.VISIBLE);
	}
	
	private void initViews()
	{
		bonusContent = (FrameLayout)findViewById(R.id.frmBonusContent);
		topButtonRow = (LinearLayout)findViewById(R.id.llBonusTopButton);
		tabButton1 = (Button)findViewById(R.id.btnbonus1);
		tabButton2 = (Button)findViewById(R.id.btnbonus2);
		tabButton3 = (Button)findViewById(R.id.btnbonus3);
		bonusTitle = (TextView)findViewById(R.id.BonusTitle);
		closeButton = (Button)findViewById(R.id.btnBonusClose);
		
		
		tab3Panel = (LinearLayout)findViewById(R.id.llBonusTab3);
		doubleText11 = (TextView)findViewById(R.id.tvdouble11);
		doubleText12 = (TextView)findViewById(R.id.tvdouble12);
		doubleText21 = (TextView)findViewById(R.id.tvdouble21);
		doubleText22 = (TextView)findViewById(R.id.tvdouble22);
		
		freeDoubleText1 = (TextView)findViewById(R.id.tvdoublefree1);
		freeDoubleText2 = (TextView)findViewById(R.id.tvdoublefree2);
		
		claimButton = (Button)findViewById(R.id.btndoublefreeclaim);
		doubleBuyButton = (Button)findViewById(R.id.btndoublebuy);
		
		
		tab1Panel = (LinearLayout)findViewById(R.id.llBonusTab1);
		bonusTopText = (TextView)findViewById(R.id.tvBonusTop);
		bonusBottomText = (TextView)findViewById(R.id.tvBonusBottom);
		
		magicText1 = (TextView)findViewById(R.id.tvBonusmagic1);
		magicText2 = (TextView)findViewById(R.id.tvBonusmagic2);
		magicText3 = (TextView)findViewById(R.id.tvBonusmagic3);
		magicBuyButton = (Button)findViewById(R.id.btnBonusmagicbuy);
		
		coinText1 = (TextView)findViewById(R.id.tvBonuscoin1);
		coinText2 = (TextView)findViewById(R.id.tvBonuscoin2);
		coinText3 = (TextView)findViewById(R.id.tvBonuscoin3);
		coinBuyButton = (Button)findViewById(R.id.btnBonuscoinbuy);
		

		tab2Panel = (LinearLayout)findViewById(R.id.llBonusTab2);
		comboMagicText = (TextView)findViewById(R.id.tvComboMagic);
		comboCoinText = (TextView)findViewById(R.id.tvComboCoin);
		comboPriceText1 = (TextView)findViewById(R.id.tvComboPrice1);
		comboPriceIcon = (ImageView)findViewById(R.id.ivComboPrice1);
		comboNowText = (TextView)findViewById(R.id.tvComboNow);
		comboPriceText2 = (TextView)findViewById(R.id.tvComboPrice2);
		comboBuyButton = (Button)findViewById(R.id.btnComboBuy);
		comboBottomText = (TextView)findViewById(R.id.tvComboBottom);
		
		
		// layoutViews and setClickListeners use every view found above, so they run last.
		layoutViews();
		setClickListeners();
	}
	
	
	/**
	 * Shows msg through the app's popup helper; every user-facing result and error message in this
	 * activity goes through here.
	 */
	void showToast(String msg)
	{
		SPreferenceManager.showPopup(this, msg);
	}
	
	private void initHandler()
	{
		// Created on the UI thread during onCreate, so replies are handled on that thread's looper
		// and can update views directly. The handler is held in a static field so the socket
		// client can reach it, and onDestroy clears it.
		messageHandler = new Handler(new Handler.Callback() 
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				try
				{
					// Logs the raw payload of every message that carries one.
					if (msg.obj != null) DebugLog.log(logTag, "DATA  = = = = " + msg.obj.toString());

					// Message 1888 puts the reconnect text in the shared progress dialog and 1889
					// closes it.
					if (msg.what == 1888)
						showReconnectDialog();
					else if (msg.what == 1889)
						dismissDialog();
					else if (msg.what == 241)
					{
						// Each store reply counts toward loadCount before parsing, so a reply that
						// later fails to parse still counts.
						tryStartBilling();
						
						JSONObject dataObj = new JSONObject(msg.obj.toString());

						DebugLog.log(logTag, "Double store data = " + dataObj.toString());
						
						// The double plan sits under data.plan, while storeType sits on data
						// itself.
						JSONObject doubleData = dataObj.getJSONObject("data").getJSONObject("plan");

						prices[3] = doubleData.getString("Price");
						skuIds[3] = doubleData.getString("InAppId");

						planIds[3] = doubleData.getString("_id");
						storeTypes[3] = dataObj.getJSONObject("data").getString("storeType");

						planTitles[3] = doubleData.getString("PlanTitle");

						// offer.day and offer.multi fill the texts; with day 7 and multi 2 they
						// read "For 7 days" and "You have 2x\n free magic", the newline breaking
						// the line after the multiplier.
						int days = doubleData.getJSONObject("offer").getInt("day");
						int multi = doubleData.getJSONObject("offer").getInt("multi");

						String doubletext1 = "For <d> days";
						doubletext1 = doubletext1.replace("<d>", "" + days);

						doubleText12.setText(SPreferenceManager.capitalize(doubletext1));
						
						String doubleTxt = "Get <m> magic bonus";
						doubleTxt = doubleTxt.replace("<m>", "" + doubleData.getLong("magic"));
						doubleText21.setText(SPreferenceManager.capitalize(doubleTxt));
						
						String freetext1 = "You have <x> free magic";
						freetext1 = freetext1.replace("<x>", multi + "x\n");
						freeDoubleText1.setText(freetext1);
						
						String freetext2 = "For <d> days";
						freetext2 = freetext2.replace("<d>", "" + days);
						freeDoubleText2.setText(freetext2);
						
						String claimText = "Claim It Now";
						claimButton.setText(claimText);
						
						// This first label shows the server price with a dollar sign;
						// querySkuDetails later replaces it with the localized price string, which
						// carries its own currency.
						final String doublebuybuttonText = "Buy $" + prices[3];
						doubleBuyButton.setText(doublebuybuttonText);
						
					}
					else if (msg.what == ResultCodes.COMBO_STORE)
					{
						// The combo plan fills index 2 of the plan arrays, with the same data.plan
						// layout as the double store.
						tryStartBilling();
						
						JSONObject dataObj = new JSONObject(msg.obj.toString());

						DebugLog.log(logTag, "Combo store data = " + dataObj.toString());
						
						JSONObject returnData = dataObj.getJSONObject("data");
						JSONObject data = returnData.getJSONObject("plan");

						prices[2] = data.getString("Price");
						skuIds[2] = data.getString("InAppId");

						planIds[2] = data.getString("_id");

						planTitles[2] = data.getString("PlanTitle");
						storeTypes[2] = dataObj.getJSONObject("data").getString("storeType");
						// Set the data

						comboMagicText.setText(data.getLong("magic") + " MAGIC");
						comboCoinText.setText(data.getLong("coin") + " COIN");

						// BasePrice is shown as the original price, and the offer price from Price
						// goes in the second field with "Only" on a new line.
						comboPriceText1.setText("$" + data.getInt("BasePrice"));
						comboPriceText2.setText("$" + prices[2] + "\nOnly");
						
						final String buy = "Get It";
						comboBuyButton.setText(buy);
					}
					else if (msg.what == 242)
					{
						// The user store lists several plans and fills indexes 0 and 1 from them.
						tryStartBilling();
						
						JSONObject dataObj = new JSONObject(msg.obj.toString());

						DebugLog.log(logTag, "USer store data = " + dataObj.toString());

						JSONObject data = dataObj.getJSONObject("data");
						// Here plan is an array, unlike the single plan object in the other two
						// stores.
						JSONArray plans = data.getJSONArray("plan");

						// Getting Product Prices and sku ids for Magic And Coin Purchase

						storeTypes[0] = data.getString("storeType");
						// Both plans from this list share the store type of the whole list.
						storeTypes[1] = data.getString("storeType");

						// Data for Coin

						for (int i=0; i<plans.length(); ++i)
						{
							// The type test is a case-sensitive substring match; when several
							// plans match, the last one wins, since each match overwrites index 1
							// and the coin views.
							JSONObject planObj = plans.getJSONObject(i);

							String str = planObj.getString("type");
							
							if (str.contains("coin"))
							{
								prices[1] = planObj.getString("Price");
								skuIds[1] = planObj.getString("InAppId");

								planIds[1] = planObj.getString("_id");


								planTitles[1] = planObj.getString("PlanTitle");

								long coins = planObj.getLong("coin");
								long extraCoins = planObj.getLong("extracoin");

								coinText1.setText(coins + " COINS");
								coinText2.setText("$" + prices[1]);

								// With coin 1200 and extracoin 200 this reads "1000 + 200 Extra
								// Coin"; coin is the total including the extra.
								coinText3.setText(((coins - extraCoins) + " + " + extraCoins + " Extra Coin"));
								
								final String buy = "Buy";
								coinBuyButton.setText(buy);
							}
						}

						// Data for Magic

						for (int i=0; i<plans.length(); ++i)
						{
							// The second pass does the same for plans whose type contains "magic",
							// writing index 0 and the magic views.
							JSONObject planObj = plans.getJSONObject(i);

							String str = planObj.getString("type");
							
							if (str.contains("magic"))
							{
								prices[0] = planObj.getString("Price");
								skuIds[0] = planObj.getString("InAppId");

								planIds[0] = planObj.getString("_id");

								planTitles[0] = planObj.getString("PlanTitle");

								long magicBonus = planObj.getLong("magic");
								long extraMagic = planObj.getLong("extramagic");

								magicText1.setText(magicBonus + " MAGIC");
								magicText2.setText("$" + prices[0]);

								magicText3.setText(((magicBonus - extraMagic) + " + " + extraMagic + " Extra Magic"));
								
								final String buy = "Buy";
								magicBuyButton.setText(buy);
							}
						}

					}
					else if (msg.what == 208)
					{
						// Reads data.msg: "success" in any letter case counts as a completed
						// purchase and anything else as a failure. The wait dialog opened by
						// sendOrderToServer is closed either way.
						JSONObject dataObj = new JSONObject(msg.obj.toString());

						String status = dataObj.getJSONObject("data").getString("msg");

						if (status.equalsIgnoreCase("success")) 
							showPurchaseResult(true);
						else showPurchaseResult(false);

						dismissDialog();
					}
				}
				catch(Exception e)
				{
					DebugLog.log(logTag, "iniHandler == EXP == " + e);
					e.printStackTrace();
				}

				// Returning false lets the Handler's own handleMessage run after this callback; a
				// plain Handler's version does nothing.
				return false;
			}
		});
	}
	
	/**
	 * Picks the success or failure text and shows it as a popup.
	 */
	private void showPurchaseResult(boolean bool)
	{
		final String toastMsg;
		
		if (bool) toastMsg = "Successfully Purchased!";
		else toastMsg = "Purchase failed!";
		
		showToast(toastMsg);
	}
	
	
	/*
	 * === Loading Dialogs ===
	 */
	
	private void showWaitDialog()
	{
		// One dialog is created lazily and reused for both the wait and the reconnect text, so a
		// single dismissDialog closes whichever is showing.
		if (progressDialog == null)
			progressDialog = CommonHelper.createLoadingDialog(this);
		CommonHelper.showDialog(this, progressDialog, "Please wait...");
	}
	private void showReconnectDialog()
	{
		if (progressDialog == null)
			progressDialog = CommonHelper.createLoadingDialog(this);
		CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
	}
	private void dismissDialog()
	{
		CommonHelper.dismissDialog(progressDialog);
	}
	
	
	/*
	 * === Billing setup ===
	 */
	
	int loadCount = 0;
	/**
	 * Request code passed to launchPurchaseFlow; onActivityResult hands results with it back to
	 * billingHelper.
	 */
	final int purchaseRequestCode = 10001;
	
	private void tryStartBilling()
	{
		// Incremented once per store reply. With the three requests from onCreate, setup starts on
		// the third reply and on any reply after it, and by then all four skuIds entries must be
		// set, because the service connection reads every one of them.
		loadCount++;

		// Start billing only once all three store responses have arrived
		if (planIds == null || skuIds == null || loadCount < 3) return;

		// Else start the Billing i.e. init the billingHelper
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The connection object must exist first, because setupInAppBilling binds with
				// billingConnection.
				try
				{
					// first create the service connection
					createServiceConnection();

					// create the iab connection
					setupInAppBilling();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	
	private void createServiceConnection()
	{
		
		// On connect, the four SKU ids are lowercased into ITEM_ID_LIST and their details are
		// requested; every skuIds entry must be non-null at this point.
		billingConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{

				billingService = IInAppBillingService.Stub.asInterface(service);
				
				DebugLog.log(logTag, "INAPP Service Connected");
				
				ArrayList<String> skuList = new ArrayList<String>();
				
				for (int i=0; i<skuIds.length; ++i)
					skuList.add(skuIds[i].toLowerCase());

				Bundle data = new Bundle();

				data.putStringArrayList("ITEM_ID_LIST", skuList);

				querySkuDetails(data);
				
				DebugLog.log(logTag, "SKU Service Connected " + data);
			}
			


			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				DebugLog.log(logTag, "SKU onService Disconnected");
				// Cleared on disconnect, so onDestroy skips unbinding.
				billingService = null;	
			}
		};
	}
	
	ServiceConnection billingConnection;

	private void setupInAppBilling()
	{
		try 
		{
			// Binds explicitly to the Play Store package's billing service; the connection
			// callback fires later, independently of the helper setup that follows.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

			Log.d(logTag, "Creating IAB helper.");
			
			// This resource string is handed to BillingHelper as its public key.
			String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
			
			billingHelper = new BillingHelper(this, base64EncodedPublicKey);

			// enable debug logging
			billingHelper.enableDebugLogging(true);

			// Start setup; the listener is called once setup completes.
			Log.d(logTag, "Starting setup.");
			// Setup completes asynchronously; only on success is the inventory queried, and any
			// failure is shown as a popup.
			billingHelper.startSetup(new BillingHelper.SetupFinishedListener()
			{
				@Override
				public void onSetupFinished(BillingResult result)
				{
					if (!result.isSuccess())
					{// Oh noes, there was a problem.
						showToast("Problem setting up in-app billing: " + result);
						return;
					}

					try 
					{
						billingHelper.queryInventoryAsync(queryInventoryListener);
					} 
					catch (Exception e) 
					{
						showToast("Problem setting up In-App Billing");
					}
				}
			});
		}
		catch (Exception e)
		{
			DebugLog.log(logTag, "initInApp == EXP == " + e);
			e.printStackTrace();
		}
	}

	BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener()
	{
		@Override
		public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory)
		{
			// Is it a failure?
			if (result.isFailure())
			{
				showToast("Failed to query inventory: " + result);
				return;
			}

			// Looks for an earlier purchase of any of the four SKUs that is still held, and
			// consumes only the first one found; consuming leads to consumeFinishedListener and an
			// order report.
			for (int i = 0; i < skuIds.length; i++) 
			{
				if (inventory.hasPurchase(skuIds[i]))
				{
					Log.d(logTag, "We have gas. Consuming it." + i );
					billingHelper.consumeAsync(inventory.getPurchase(skuIds[i]), consumeFinishedListener);
					break;
				}
			}
		}
	};

	BillingHelper.ConsumeFinishedListener consumeFinishedListener = new BillingHelper.ConsumeFinishedListener()
	{
		@Override
		public void onConsumeFinished(BillingPurchase purchase, BillingResult result)
		{
			if (result != null) DebugLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener " + result);
			
			// Only a successfully consumed purchase is reported to the server; a failed consume
			// shows the error and sends nothing.
			if (result.isSuccess())
			{// consumed, so report the order to the server
				sendOrderToServer(purchase);
				System.out.println("consume success");
				
				DebugLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener 111");
			}
			else 
			{
				showToast("Error while consuming: " + result);
				
				DebugLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener ERROR");
			}
		}
	};

	
	private void sendOrderToServer(BillingPurchase purchase)
	{
		try
		{
			JSONObject data = new JSONObject();
			
			// An empty order id falls back to the purchase token, so OrderId is always filled from
			// one of the two.
			if (purchase.getOrderId().equals(""))
				data.put("OrderId", purchase.getToken());
			else 
				data.put("OrderId", purchase.getOrderId());
			
			// Sending the Plan id & Order Id to the server ...
			data.put("PlanId", planIds[selectedIndex]);
			
			// PlanId above and these fields are taken at selectedIndex, the plan of the last buy
			// button pressed, together with the raw purchase JSON and its signature.
			data.put("StoreType", storeTypes[selectedIndex]);
			data.put("PlanTitle", planTitles[selectedIndex]);
			
			data.put("PurData", purchase.getOriginalJson());
			data.put("Signature", purchase.getSignature());
			data.put("det", "android");
			
			data.put("UserId", GameState.userId);
			
			JSONObject sendData = new JSONObject();
			
			sendData.put("data", data);
			sendData.put("en", "storeOrder");
			
			// Sends a storeOrder event and shows the wait dialog, which the message-208 branch of
			// the handler closes.
			SocketActivity.emitEvent("req", sendData);
			
			showWaitDialog();
		}
		catch (Exception e)
		{
			DebugLog.log(logTag, "SuccessInApp == EXP == " + e.getMessage());
			e.printStackTrace();
		}
	}

	
	/* Launches the purchase flow for the selected plan. */
	private void launchPurchaseFlow()
	{
		
		// Keeps skuIds[selectedIndex] in range; -1 means no buy button was pressed yet.
		if (selectedIndex == -1 || selectedIndex >= skuIds.length) return;
		
		try 
		{
			DebugLog.log(logTag, "Clicked SKU ID is  = " + skuIds[selectedIndex]);
			
			// Until billing setup has run, billingHelper is null and the tap is only logged.
			if (billingHelper != null)
			{
				billingHelper.launchPurchaseFlow(this, skuIds[selectedIndex], purchaseRequestCode, purchaseFinishedListener);
			}
			else DebugLog.log(logTag, "Connection Error");
			
		} 
		catch (Exception e) 
		{
			DebugLog.log(logTag, "BUY CLICK == EXP == " + e);
			e.printStackTrace();
		}
	}

	BillingHelper.PurchaseFinishedListener purchaseFinishedListener= new  BillingHelper.PurchaseFinishedListener()
	{
		// Response code of the latest finished purchase, read by the failure branch below.
		int responseCode ;
		// Callback for when a purchase is finished
		@Override
		public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) 
		{
			 responseCode = result.getResponse();
		
			if (result != null) DebugLog.log(logTag, "RESULT IS NOT NULL -- " + result);
			else DebugLog.log(logTag, "RESULT IS NULL ");
			if (result.isFailure()) 
			{
				// Response code 7 gets its own message; any other failure goes through
				// onPurchaseCanceled, which shows the generic failure popup.
				if (responseCode == 7) {
					showToast("There is some problem purchasing this pack");
				} else {
					onPurchaseCanceled("Error purchasing: " + result);
				}
							
				return;
			}

			// On success, the purchase is consumed when its SKU matches, ignoring case, one of the
			// four known ids.
			String [] allSkuForPurchase = skuIds;
			for (int i = 0; i < allSkuForPurchase.length; i++) 
			{
				if(purchase.getSku().toString().equalsIgnoreCase(allSkuForPurchase[i])) 
				{
					DebugLog.log(logTag, "YOU R HERE ");
					billingHelper.consumeAsync(purchase,consumeFinishedListener);
				}
			}	
		}
	};

	void onPurchaseCanceled(String msg)
	{
		// Shows the failure popup and logs the reason.
		showPurchaseResult(false);
		
		DebugLog.log(logTag, "Purchase Canceled -- " + msg);
	}
	
	/*
	 * === SKU details ===
	 */

	private void querySkuDetails(final Bundle data)
	{
		// Runs on the UI thread, since the result updates views; API version 3 and the "inapp"
		// type request one-time products.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					responseBundle = billingService.getSkuDetails(3, getPackageName(), "inapp", data);

					// Code 0 is success; each returned productId is matched to skuIds ignoring
					// case, as the request sent the ids lowercased.
					int status = responseBundle.getInt("RESPONSE_CODE");

					if (status == 0)
					{
						ArrayList<String> jsonList = responseBundle.getStringArrayList("DETAILS_LIST");

						DebugLog.log(logTag, "Response List = " + jsonList);
						
						assert jsonList != null;

						for (int i=0; i<jsonList.size(); ++i)
						{
							JSONObject responseObj = new JSONObject(jsonList.get(i));

							DebugLog.log(logTag, "Response OBJ = " + responseObj);

							String localPrice = responseObj.getString("price");
							String sku = responseObj.getString("productId");

							for (int j = 0; j < skuIds.length; j++)
							{
								if (sku.equalsIgnoreCase(skuIds[j]))
								{
									// The localized price replaces the server price at the same
									// index, and the labels below show it without an added dollar
									// sign.
									prices[j] = localPrice;
									
									DebugLog.log(logTag, "Localize price = " + localPrice);
									break;
								}
							}
						}
						
						magicText2.setText(""+prices[0]);
						coinText2.setText(""+prices[1]);
						comboPriceText2.setText(prices[2]+ "\nOnly");
						doubleBuyButton.setText("Buy " + prices[3]);
						
						
						// Both outcomes reveal tab 3 and close the wait dialog; on failure the
						// server prices set by the handler stay in place.
						showTab(3);
						selectTab(tabButton3);
						tab3Panel.setVisibility(View.VISIBLE);
						dismissDialog();
					}
					else
					{
						showTab(3);
						selectTab(tabButton3);
						tab3Panel.setVisibility(View.VISIBLE);
						dismissDialog();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Socket client whose activity, context and handler are set in onCreate and set again in
	 * onResume.
	 */
	SocketActivity storeClient;
	/**
	 * Static so the socket layer can post replies to it; cleared in onDestroy.
	 */
	public static Handler messageHandler;
	
	
	/*
	 * === Layouts ===
	 */
	
	 private void layoutViews(){
		 
		 
		 // scaleBase mixes height and width: for a 1280x720 display it is 720*300/1280 + 1280 =
		 // 168 + 1280 = 1448, the value used in the examples here.
		 scaleBase = getResources().getDisplayMetrics().heightPixels * 300 / 1280 + getResources().getDisplayMetrics().widthPixels;
		 
		  sortOutScales(700, 900);
		  // LayoutParams are edited in place on the object the view already holds, before the
		  // first layout pass.
		  FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)bonusContent.getLayoutParams();
		  
		  		 
		  flp.width = scaledWidth;
		  flp.height = scaledHeight;
		  flp.topMargin = scale(20);
		  
		  
		  int pad = scale(40);
		  bonusContent.setPadding(pad, 0, pad, 0);
		  
		  // Each sortOutScales call overwrites the shared size fields, so the values are read
		  // right after it.
		  sortOutScales(84, 500);
		  
		  FrameLayout.LayoutParams flp5 = (FrameLayout.LayoutParams)bonusTitle.getLayoutParams();
		  flp5.width = scaledWidth;
		  flp5.height = scaledHeight;
		  
		  sortOutScales(80, 80);
		  FrameLayout.LayoutParams flp6 = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		  flp6.width = scaledWidth;
		  flp6.height = scaledHeight;
		  flp6.topMargin = scale(7);
		  
		  FrameLayout.LayoutParams flp7 = (FrameLayout.LayoutParams)topButtonRow.getLayoutParams();
		  flp7.topMargin = scale(65);
		  
		  sortOutScales(65, 65);
		  LinearLayout.LayoutParams llp6 = (LinearLayout.LayoutParams)tabButton1.getLayoutParams();
		  llp6.height = scaledHeight;
		  
		  // One LayoutParams object is now shared by all three tab buttons, so any later change to
		  // llp6 affects all of them.
		  tabButton2.setLayoutParams(llp6);
		  tabButton3.setLayoutParams(llp6);
		  
		  
		  FrameLayout.LayoutParams flp9 = (FrameLayout.LayoutParams)tab3Panel.getLayoutParams();
		  flp9.topMargin = scale(130);
		  
		  sortOutScales(210, 272);
		  // frmdouble1 and frmdouble2 each keep their own params, both set to the same 210x272
		  // design box.
		  LinearLayout.LayoutParams llp7= (LinearLayout.LayoutParams)findViewById(R.id.frmdouble1).getLayoutParams();
		  llp7.width = scaledWidth;
		  llp7.height = scaledHeight;
		  
		  findViewById(R.id.frmdouble1).setLayoutParams(llp7);
		  
		  LinearLayout.LayoutParams llp8= (LinearLayout.LayoutParams)findViewById(R.id.frmdouble2).getLayoutParams();
		  llp8.width = scaledWidth;
		  llp8.height = scaledHeight;
		  
		  findViewById(R.id.frmdouble2).setLayoutParams(llp8);
		  
		  sortOutScales(180, 180);
		  FrameLayout.LayoutParams flp10 = (FrameLayout.LayoutParams)doubleText11.getLayoutParams();
		  flp10.width = scaledWidth;
		  flp10.bottomMargin = scale(45);
		  
		  // doubleText21 takes doubleText11's params object, so the two share width and bottom
		  // margin.
		  doubleText21.setLayoutParams(flp10);
		  
		  sortOutScales(200, 200);
		  FrameLayout.LayoutParams flp11 = (FrameLayout.LayoutParams)doubleText12.getLayoutParams();
		  flp11.width = scaledWidth;
		  flp11.bottomMargin = scale(3);
		  
		  // doubleText22 likewise shares doubleText12's params.
		  doubleText22.setLayoutParams(flp11);
		  
		  sortOutScales(50, 50);
		  LinearLayout.LayoutParams llp9 = (LinearLayout.LayoutParams)findViewById(R.id.ivdoubleplus).getLayoutParams();
		  llp9.width = scaledWidth;
		  llp9.height = scaledHeight;
		  
		  
		  sortOutScales(100, 100);
		  LinearLayout.LayoutParams llp10 = (LinearLayout.LayoutParams)findViewById(R.id.frmdoublefree).getLayoutParams();
		  llp10.height = scaledHeight;
		  // The free panel gets only a height and top margin; its width comes from the layout
		  // file.
		  llp10.topMargin = scale(30);
		  
		  int pad2 = scale(20);
		  findViewById(R.id.frmdoublefree).setPadding(pad2, 0, pad2, 0);
		  
		  FrameLayout.LayoutParams flp12 = (FrameLayout.LayoutParams)freeDoubleText1.getLayoutParams();
		  // Width only; the height comes from the layout file.
		  flp12.width = scale(180);
		  
		  
		  sortOutScales(40, 150);
		  FrameLayout.LayoutParams flp13 = (FrameLayout.LayoutParams)freeDoubleText2.getLayoutParams();
		  flp13.width = scaledWidth;
		  flp13.height = scaledHeight;
		  // A negative top margin pulls this text up toward the line above.
		  flp13.topMargin = scale(-8);
		  
		  
		  sortOutScales(66, 200);
		  FrameLayout.LayoutParams flp14 = (FrameLayout.LayoutParams)claimButton.getLayoutParams();
		  flp14.width = scaledWidth;
		  flp14.height = scaledHeight;
  		  claimButton.setPadding(0, 0, 0,scale(5));
		  
		  
		  sortOutScales(70, 200);
		  LinearLayout.LayoutParams llp11= (LinearLayout.LayoutParams)doubleBuyButton.getLayoutParams();
		  llp11.width = scaledWidth;
		  llp11.height = scaledHeight;
		  llp11.topMargin = scale(30);
		  
		  int pad3 = scale(5);
		  doubleBuyButton.setPadding(0, 0, 0, pad3);
		  
		  
		  
		  
		  
		  
		  // Sizes are given in half units and doubled inside the style helpers before scaling.
		  applyTextStyle(doubleText11, 10);
		  applyTextStyle(doubleText12, 10);
		  applyTextStyle(doubleText21, 10);
		  applyTextStyle(doubleText22, 10);
		  applyTextStyle(freeDoubleText1, 10);
		  applyTextStyle(freeDoubleText2, 10);
		  applyButtonStyle(claimButton, 10);
		  applyButtonStyle(doubleBuyButton, 11);
		  
		  
		  // TAB 1
		  
		  FrameLayout.LayoutParams flp15 = (FrameLayout.LayoutParams)tab1Panel.getLayoutParams();
		  flp15.topMargin = scale(130);
		  
		  LinearLayout.LayoutParams llp12= (LinearLayout.LayoutParams)findViewById(R.id.llbonuscontent).getLayoutParams();
		  llp12.topMargin = scale(10);
		  		  
		  LinearLayout.LayoutParams llp13= (LinearLayout.LayoutParams)findViewById(R.id.llbonusmagicholder).getLayoutParams();
		  llp13.width = scale(300); 
		  // The coin holder shares the magic holder's params object and width.
		  findViewById(R.id.llbonuscoinholder).setLayoutParams(llp13);
		  
		  sortOutScales(209, 204);
		  LinearLayout.LayoutParams llp14= (LinearLayout.LayoutParams)magicText1.getLayoutParams();
		  llp14.width = scaledWidth;
		  llp14.height = scaledHeight;
		  
		  // Each coin view below shares the params object of the matching magic view, keeping the
		  // two columns identical.
		  coinText1.setLayoutParams(llp14);
		  
		  LinearLayout.LayoutParams llp15= (LinearLayout.LayoutParams)magicText2.getLayoutParams();
		  llp15.topMargin = scale(10);
		  
		  coinText2.setLayoutParams(llp15);
		  
		  LinearLayout.LayoutParams llp16= (LinearLayout.LayoutParams)magicText3.getLayoutParams();
		  llp16.topMargin = scale(2);
		  
		  coinText3.setLayoutParams(llp16);
		  
		  sortOutScales(70, 210);
		  LinearLayout.LayoutParams llp17= (LinearLayout.LayoutParams)magicBuyButton.getLayoutParams();
		  llp17.width = scaledWidth;
		  llp17.height = scaledHeight;
		  llp17.topMargin = scale(10);
		  
		  coinBuyButton.setLayoutParams(llp17);
		  
		  LinearLayout.LayoutParams llp18= (LinearLayout.LayoutParams)findViewById(R.id.ivBonusdivider).getLayoutParams();
		  llp18.width = scale(3); 
		  
		  LinearLayout.LayoutParams llp19= (LinearLayout.LayoutParams)findViewById(R.id.tvBonusBottom).getLayoutParams();
		  llp19.topMargin = scale(20); 
		  
		  applyTextStyle(magicText1, 13);
		  applyTextStyle(coinText1, 13);
		  applyTextStyle(bonusTopText, 12);
		  applyTextStyle(bonusBottomText, 10);
		  
		  applyButtonStyle(magicBuyButton, 11);
		  applyButtonStyle(coinBuyButton, 11);
		  
		  applyTextStyle(magicText2, 11);
		  applyTextStyle(coinText2, 11);
		  
		  applyTextStyle(magicText3, 11);
		  applyTextStyle(coinText3, 11);
		  
		  
		  // TAB 2
		  
		  FrameLayout.LayoutParams flp19= (FrameLayout.LayoutParams)tab2Panel.getLayoutParams();
		  flp19.topMargin = scale(130);
	
		  sortOutScales(365, 500);
		  LinearLayout.LayoutParams llp22= (LinearLayout.LayoutParams)findViewById(R.id.frmComboTop).getLayoutParams();
		  llp22.width = scaledWidth;
		  llp22.height = scaledHeight;
		  // A negative top margin lets the combo top frame overlap the tab row above it.
		  llp22.topMargin = scale(-60);
		  
		  // The two combo texts are turned in opposite directions around the Y axis and offset
		  // with margins.
		  comboMagicText.setRotationY(-47);
		  FrameLayout.LayoutParams flp22 = (FrameLayout.LayoutParams)comboMagicText.getLayoutParams();
		  flp22.width = scale(200);
		  flp22.topMargin = scale(66);
		  flp22.rightMargin = scale(55); 
		  
		  
		  comboCoinText.setRotationY(47);
		  FrameLayout.LayoutParams flp23 = (FrameLayout.LayoutParams)comboCoinText.getLayoutParams();
		  flp23.width = scale(200);
		  flp23.topMargin = scale(90);
		  flp23.leftMargin = scale(75);
		  
		  
		  LinearLayout.LayoutParams llp23= (LinearLayout.LayoutParams)findViewById(R.id.llComboPriceHolder).getLayoutParams();
		  llp23.topMargin = scale(-20);
		  
		  sortOutScales(20, 180);
		  FrameLayout.LayoutParams flp24 = (FrameLayout.LayoutParams)comboPriceText1.getLayoutParams();
		  flp24.width = scaledWidth;
		  
		  FrameLayout.LayoutParams flp26 = (FrameLayout.LayoutParams)comboPriceIcon.getLayoutParams();
		  flp26.width = scaledWidth;
		  flp26.height = scaledHeight;
		  
		  sortOutScales(68, 155);
		  LinearLayout.LayoutParams llp24= (LinearLayout.LayoutParams)findViewById(R.id.frmComboNow).getLayoutParams();
		  llp24.width = scaledWidth;
		  llp24.height = scaledHeight; 
		  llp24.leftMargin = scale(40);
		  llp24.rightMargin = scale(40);
		  
		  FrameLayout.LayoutParams flp25 = (FrameLayout.LayoutParams)comboNowText.getLayoutParams();
		  flp25.bottomMargin = scale(7);
		  flp25.rightMargin = scale(10);
		  
		  
		  sortOutScales(95, 95);
		  LinearLayout.LayoutParams llp25= (LinearLayout.LayoutParams)comboPriceText2.getLayoutParams();
		  llp25.width = scaledWidth;
		  llp25.height = scaledHeight;
		 
		  sortOutScales(68, 200);
		  LinearLayout.LayoutParams llp26= (LinearLayout.LayoutParams)comboBuyButton.getLayoutParams();
		  llp26.width = scaledWidth;
		  llp26.height = scaledHeight;
		  llp26.topMargin = scale(10);
		  
		  comboBuyButton.setPadding(0, 0, 0,scale(5));
		  
		  LinearLayout.LayoutParams llp27= (LinearLayout.LayoutParams)findViewById(R.id.tvComboBottom).getLayoutParams();
		  llp27.topMargin = scale(10);
		  
		  applyTextStyle(comboMagicText, 12);
		  applyTextStyle(comboCoinText, 12);
		  applyTextStyle(comboPriceText1, 13);
		  
		  applyTextStyle(comboNowText, 9);
		  applyTextStyle(comboPriceText2, 10);
		  
		  applyButtonStyle(comboBuyButton, 12);
		  applyTextStyle(comboBottomText, 10);
		  
		  applyTextStyle(bonusTitle, 17);	
		  
		  applyButtonStyle(tabButton1, 13);
		  applyButtonStyle(tabButton2, 13);
		  applyButtonStyle(tabButton3, 13);
		  
	 }

	 /**
	  * Sets the app typeface and a pixel text size of scale(size*2); with scaleBase 1448, size 11
	  * gives 1448*22/1280 = 24 px.
	  */
	 private void applyButtonStyle(Button button,int size){
		 
		 button.setTypeface(SPreferenceManager.getAppTypeface());
		 button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size*2));
		 
	 }
	 
	 /**
	  * Same sizing rule as applyButtonStyle, applied to a plain text view.
	  */
	 private void applyTextStyle(TextView menuText,int size){
		 
		 menuText.setTypeface(SPreferenceManager.getAppTypeface());
		 menuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size*2));
		 
	 }
	 
	 /**
	  * Routes every button to onClick; called from initViews once all views are found.
	  */
	 public void setClickListeners()
	 {
		 closeButton.setOnClickListener(this);
		 tabButton1.setOnClickListener(this);
		 tabButton2.setOnClickListener(this);
		 tabButton3.setOnClickListener(this);
		 magicBuyButton.setOnClickListener(this);
		 coinBuyButton.setOnClickListener(this);
		 comboBuyButton.setOnClickListener(this);
		 doubleBuyButton.setOnClickListener(this);
		 claimButton.setOnClickListener(this);
	 }
	 
	 /*
	  * ==== Lifecycle ====
	  */
	 
	 @Override
		protected void onDestroy()
		{
		 super.onDestroy();
		 
		 // Drops the static reference so it no longer points at this activity's handler.
		 messageHandler = null;
		 
		 try 
		 {
			 if (billingHelper != null)     
				 billingHelper.dispose();
			 
			 // Unbinds only while the service is connected, as billingService is cleared on
			 // disconnect.
			 if (billingService != null)
				 unbindService(billingConnection);
				
			 billingHelper = null;
		} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();	
		}
		 
			
		}
	 
	 @Override
		protected void onPause()
		{
			super.onPause();
			// Uses the same fade animation as on entry.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	 
	 
	 @Override
		protected void onResume()
		{
			super.onResume();
			
			// Re-points the shared client at this activity and its handler each time the screen
			// returns to the foreground.
			storeClient.activity = this;
			storeClient.context = this;
			storeClient.setHandler(messageHandler);
		}
	 
	 @Override
		public void finish()
		{
			// Only calls the base finish.
			super.finish();
			
		}
	
}
