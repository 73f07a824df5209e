/*
 * An Android screen that shows three in-app offers as tabs: a double-magic offer, a coin-and-magic
 * combo, and a user store with separate coin and magic plans. It asks a socket server for each
 * offer's plan with requestStore. The JSON replies arrive as Messages on the static
 * messageHandler, which stores the raw text and calls the matching update method to fill the
 * views. Tapping a tab shows its frame and either re-renders the cached JSON or requests it again.
 * Buy buttons start a billing purchase flow with the product id parsed from the plan, and
 * onActivityResult passes the result back to the billing helper.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DebugLog;
import utils.MusicManager;

/**
 * One onClick switch serves every button registered with setOnClickListener(this) and tells them
 * apart by view id.
 */
public class BestDealActivity extends Activity implements View.OnClickListener {

	// Debug tag, for logging
	static final String TAG = "Activity_BonusOffer";

	// request code for the purchase flow
	private static int RC_REQUEST = 10003;
	ImageView usCoinImage, usMagicImage, userStoreLine;
	FrameLayout magicContainerUS, coinContainer;
	/**
	 * Plan prices filled by updateUserStore and read when a user-store buy button sends its
	 * analytics event.
	 */
	double coinPrice, magicPrice;

	/**
	 * Store product ids taken from the user-store plan's InAppIdAndroid keys and passed to
	 * launchPurchaseFlow by the two user-store buy buttons.
	 */
	String coinProductId, magicProductId;
	private ImageView mBtnClose;
	private TextView mTxtTitle, mBtnPurchase;
	ImageView mImgCombo;
	FrameLayout mFrmComboCon;

	/**
	 * Created in onCreate; onResume points its activity and context fields at this screen and
	 * hands it messageHandler so that server replies reach this screen.
	 */
	public SocketActivity serverClient;

	/**
	 * Built in initViews with memory and disk caching, exact scaling and rounded corners of radius
	 * 10, and used for every plan image loaded in updateUserStore.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions mOption;
	TextView buyButton, claimButton;
	TextView leftDayTag, claimMessage, magicOfferMessage, magicOfferTitle,
			doubleMagicTitle, doubleMagicMessage;
	ImageView doubleMagicImage, plusImage;
	LinearLayout userStoreContainer, userStoreDetails;

	RelativeLayout claimContainer;
	FrameLayout magicOfferContainer, doubleMagicContainer;
	/**
	 * Raw reply JSON for the double offer; once it holds more than one character, the double tab
	 * re-renders it instead of asking the server again.
	 */
	private String doubleOfferData;
	/**
	 * Raw reply JSON for the user store, cached and reused by the bonus tab in the same way as
	 * doubleOfferData.
	 */
	private String userStoreData;
	private ProgressDialog progressDialog;

	TextView usTitle, usMagicText, usMagicPrice, usMagicSaveMsg, buyMagicButton;
	TextView usCoinPrice, usCoinSaveMsg, buyCoinButton, usCoinsText, usNoteText;

	TextView mBestDealMagic, mBestDealCoin, mBasePrice, mCurrentPrice;
	private TextView mBestDealNote;
	/**
	 * mStoreType and mCoinId are overwritten by whichever update method parsed most recently, so
	 * they describe the last offer rendered, not a fixed tab.
	 */
	private String mComboData, mStoreType, mCoinAmount, mMagicAmount,
			mCoinId, mMagicId;

	/**
	 * The tab code in onCreate and onClick keeps exactly one of these frames VISIBLE and hides the
	 * other two with INVISIBLE.
	 */
	FrameLayout doubleOfferFrame, bestOfferFrame, userStoreFrame;

	Button comboButton, doubleButton, bonusButton;
	// which offer started the current purchase
	String purchaseType;
	private com.google.analytics.tracking.android.EasyTracker mAnalyticsTracker;

	/**
	 * Static and written by both updateDoubleOffer and updateComboOffer, so the txtBuy and
	 * btnPurchase buttons launch whichever of those two plan ids was parsed last.
	 */
	public static String productId;

	/**
	 * Sends a "req" socket event shaped as {"en": event, "data": {"msg": "getBonusPlan", <user id
	 * key>: userId}}; the event name ("DoubleStore", "ComboStore" or "UserStore") decides which
	 * plan the server returns.
	 */
	public void requestStore(String event) {
		try {
			JSONObject object = new JSONObject();
			object.put("msg", "getBonusPlan");
			object.put(UserProfileKeys.userIdKey, GameState.userId);

			JSONObject mainObject = new JSONObject();
			mainObject.put("data", object);
			mainObject.put("en", event);
			SocketActivity.emitEvent("req", mainObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view looked up later comes from this layout, so it must be set before initViews
		// runs.
		setContentView(R.layout.acti_beastdeal);

		// Records a pageview event for the Best Deal screen when the activity is created.
		mAnalyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
		mAnalyticsTracker.send(MapBuilder.createEvent("send", "pageview",
				"/Best Deal",null).build());

		// Order matters: initHandlers creates messageHandler before any reply can arrive, and
		// initViews fills the view fields that scaleLayouts and the update methods dereference.
		serverClient = new SocketActivity();
		initHandlers();
		initViews();
		initBilling();

		SocketActivity.setActivity(BestDealActivity.this);

		// Must come after initViews because it reads the layout params of fields set there; it
		// also calls applyFonts at its end.
		scaleLayouts();
		// The double offer is the default tab, so only its plan is requested at startup; the other
		// tabs request theirs when first opened.
		doubleOfferFrame.setVisibility(View.VISIBLE);
		bestOfferFrame.setVisibility(View.INVISIBLE);
		userStoreFrame.setVisibility(View.INVISIBLE);
		requestStore("DoubleStore");
		bonusButton.setSelected(false);
		comboButton.setSelected(false);
		doubleButton.setSelected(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// finishHandler is static and shared; any message sent to it finishes this screen and then
		// clears the reference so that a new instance can install its own.
		if (finishHandler == null) {
			finishHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					finish();
					finishHandler = null;
					return false;
				}
			});
		}
		// Rebuilds the static messageHandler only when it has been cleared elsewhere, so the
		// handler set up in onCreate is normally reused.
		if (messageHandler == null) {
			initHandlers();
		}

		// Rebinds the socket client to this screen on each resume, so replies are delivered here
		// again after another screen has taken the client over.
		SocketActivity.setActivity(BestDealActivity.this);
		serverClient.activity = BestDealActivity.this;
		serverClient.context = BestDealActivity.this;
		serverClient.setHandler(messageHandler);
	}

	/**
	 * Looks up every view once and registers this activity as the click listener for the purchase,
	 * tab, close, claim and buy buttons.
	 */
	private void initViews() {

		// The loading dialog is created once here and only shown or hidden later by the 1888 and
		// 1889 messages.
		progressDialog = CommonHelper.createLoadingDialog(this);
		mBtnPurchase = (TextView) findViewById(R.id.btnPurchase);
		mBtnPurchase.setOnClickListener(this);
		doubleButton = (Button) findViewById(R.id.btnDoubleOffer);
		doubleButton.setOnClickListener(this);
		comboButton = (Button) findViewById(R.id.btnComboOffer);
		comboButton.setOnClickListener(this);
		bonusButton = (Button) findViewById(R.id.btnUserStore);
		bonusButton.setOnClickListener(this);
		mBtnPurchase.setText("Get It");

		mBtnClose = (ImageView) findViewById(R.id.btn_closebestdeal);
		mTxtTitle = (TextView) findViewById(R.id.bd_title);
		mFrmComboCon = (FrameLayout) findViewById(R.id.combotextholder);
		mImgCombo = (ImageView) findViewById(R.id.ivcombo);
		mBestDealMagic = (TextView) findViewById(R.id.bd_magic);
		mBestDealCoin = (TextView) findViewById(R.id.bd_coin);
		mBasePrice = (TextView) findViewById(R.id.bd_baseprice);
		mCurrentPrice = (TextView) findViewById(R.id.bd_currprice);

		mBestDealNote = (TextView) findViewById(R.id.bd_note);
		mBtnClose.setOnClickListener(this);

		doubleOfferFrame = (FrameLayout) findViewById(R.id.frmDoubleOffer);
		bestOfferFrame = (FrameLayout) findViewById(R.id.frmBestOffer);
		userStoreFrame = (FrameLayout) findViewById(R.id.frmUserStore);

		// The magic and coin labels are tilted in opposite directions, -3 and +3 degrees.
		mBestDealMagic.setRotation(-3.0f);
		mBestDealCoin.setRotation(3.0f);

		mOption = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		buyButton = (TextView) findViewById(R.id.txtBuy);
		buyButton.setOnClickListener(this);

		claimButton = (TextView) findViewById(R.id.txtClaimItNow);
		claimButton.setOnClickListener(this);

		leftDayTag = (TextView) findViewById(R.id.txtLeftDayTag);
		claimMessage = (TextView) findViewById(R.id.txtClaimMsg);

		magicOfferMessage = (TextView) findViewById(R.id.txtMagicOfferMsg);
		magicOfferTitle = (TextView) findViewById(R.id.txtMagicOfferTitle);

		doubleMagicTitle = (TextView) findViewById(R.id.txtDoubleMagicOfferTitle);
		doubleMagicMessage = (TextView) findViewById(R.id.txtDoubleMagicOfferMsg);
		doubleMagicImage = (ImageView) findViewById(R.id.imgDblmagic);
		plusImage = (ImageView) findViewById(R.id.imgPluse);

		magicOfferContainer = (FrameLayout) findViewById(R.id.frmMagicOfferContainer);
		doubleMagicContainer = (FrameLayout) findViewById(R.id.frmDoubleMagicOfferContainer);

		claimContainer = (RelativeLayout) findViewById(R.id.rlClaimContainer);

		usTitle = (TextView) findViewById(R.id.txtTitleUS);
		usMagicText = (TextView) findViewById(R.id.txtMagicUS);
		usMagicPrice = (TextView) findViewById(R.id.txtMagicPriceUS);
		usMagicSaveMsg = (TextView) findViewById(R.id.txtMagicSaveMsgUS);
		buyMagicButton = (TextView) findViewById(R.id.txtBuyMagicUS);

		usCoinPrice = (TextView) findViewById(R.id.txtCoinPriceUS);
		usCoinSaveMsg = (TextView) findViewById(R.id.txtCoinSaveMsgUS);
		buyCoinButton = (TextView) findViewById(R.id.txtBuyCoin);
		usCoinsText = (TextView) findViewById(R.id.txtCoinsUS);
		usNoteText = (TextView) findViewById(R.id.txtNoteUS);
		buyCoinButton.setOnClickListener(this);
		buyMagicButton.setOnClickListener(this);
		usCoinImage = (ImageView) findViewById(R.id.imgCoinsUS);
		usMagicImage = (ImageView) findViewById(R.id.imgMagicUS);
		userStoreLine = (ImageView)findViewById(R.id.imguserstoreline);
		magicContainerUS = (FrameLayout) findViewById(R.id.frmMagicContainerUS);
		coinContainer = (FrameLayout) findViewById(R.id.frmCoinContainer);
		userStoreContainer = (LinearLayout) findViewById(R.id.userStoreContainer);
		userStoreDetails = (LinearLayout) findViewById(R.id.UserStoreDetailsContainer);

	}

	private void initHandlers() {

		// Routes socket replies by msg.what: the combo code, 241 and 242 carry offer JSON that is
		// cached and rendered, 1888 and 1889 show and hide the reconnecting dialog, and 208 opens
		// a message popup; any other code is ignored.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.COMBO_OFFER_DATA) {
					// The cached text is parsed again by updateComboOffer, and the combo tab
					// reuses it later without a new request.
					mComboData = msg.obj.toString();
					updateComboOffer();
				} else if (msg.what == 241) {
					doubleOfferData = msg.obj.toString();
					updateDoubleOffer();
				}

				else if (msg.what == 242) {
					userStoreData = msg.obj.toString();
					updateUserStore();
				} else if (msg.what == ResultCodes.LOGIN_WITH_ANOTHER_DEVICE) {
					// Hands the reply text to the login-with-another-device screen under the
					// "DATA" extra.
					if (msg.obj.toString() != null) {
						Intent intent = new Intent(BestDealActivity.this,
								Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", msg.obj.toString());
						startActivity(intent);
					}
				} else if (msg.what == 1888) {
					showProgress();
				} else if (msg.what == 1889) {
					hideProgress();
				} else if (msg.what == 208) {
					// Opens MessagePopup with index 2 and the reply text as its DATA extra.
					Intent intent = new Intent(BestDealActivity.this,
							MessagePopup.class);
					intent.putExtra("index", 2);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}
				// Returning false lets Handler run its own handleMessage after this callback,
				// which does nothing for a plain Handler.
				return false;
			}
		});
	}

	/**
	 * Shows the shared loading dialog with a reconnecting message through CommonHelper.
	 */
	private void showProgress() {
		CommonHelper.showDialog(this, progressDialog, "Reconnecting...");
	}

	/*
	 * hide progress
	 */
	private void hideProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Sizes views in proportion to the screen, with vertical sizes scaled as value*h/1280 and most
	 * horizontal margins as value*w/720. Widths that must keep an image's aspect ratio are derived
	 * from the scaled height, not from w.
	 */
	private void scaleLayouts() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		LinearLayout.LayoutParams tempparam = null;
		RelativeLayout.LayoutParams rparams = null;
		tempparam = (LinearLayout.LayoutParams) mFrmComboCon.getLayoutParams();
		// For example, with h = 1920 the combo holder becomes ch = 400*1920/1280 = 600 and cw =
		// 491*600/400 = 736 pixels, which keeps the 491:400 ratio.
		int ch = 400 * h / 1280;
		int cw = 491 * ch / 400;
		tempparam.width = cw;
		tempparam.height = ch;
		// The negative top margin pulls the combo holder up over the view above it by 100/1280 of
		// the screen height.
		tempparam.topMargin = -100 * h / 1280;
		// New FrameLayout params replace the label's own params, so the width is fixed at
		// 150*h/1280 and the label is anchored top-center inside its frame.
		FrameLayout.LayoutParams frm = new FrameLayout.LayoutParams(150 * h
				/ 1280, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
				| Gravity.TOP);
		frm.rightMargin = 47 * h / 1280;
		frm.topMargin = 73 * h / 1280;

		mBestDealMagic.setLayoutParams(frm);

		frm = new FrameLayout.LayoutParams(150 * h / 1280,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
						| Gravity.TOP);
		frm.leftMargin = 63 * h / 1280;
		frm.topMargin = 100 * h / 1280;

		mBestDealCoin.setLayoutParams(frm);

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) findViewById(
				R.id.llcombotext).getLayoutParams();
		tempparam.topMargin = 20 * h / 1280;
		tempparam.bottomMargin = 20 * h / 1280;
		int ah = 68 * h / 1280;
		int aw = 155 * ah / 68;
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) findViewById(
				R.id.comboarrowholder).getLayoutParams();
		tempparam.width = aw;
		tempparam.height = ah;
		frm = null;
		frm = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.RIGHT);
		frm.bottomMargin = 10 * h / 1280;
		frm.rightMargin = 10 * h / 1280;
		findViewById(R.id.txtTitleNow).setLayoutParams(frm);
		tempparam = (LinearLayout.LayoutParams) mCurrentPrice
				.getLayoutParams();
		// The current-price badge is made square, 91*h/1280 on each side.
		tempparam.height = tempparam.width = 91 * h / 1280;
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) mTxtTitle.getLayoutParams();
		tempparam.bottomMargin = 100 * h / 1280;

		int temph = 70 * h / 1280;
		int tempw = 200 * temph / 70;
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) findViewById(
				R.id.containerBtnGetIT).getLayoutParams();
		tempparam.height = temph;
		tempparam.width = tempw;
		// Bottom padding raises the "Get It" text inside its background by 6/1280 of the screen
		// height.
		mBtnPurchase.setPadding(0, 0, 0, 6 * h / 1280);

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) mBestDealNote.getLayoutParams();
		// Horizontal margin scaled by width (w/720) rather than height, unlike most of the other
		// sizes here.
		tempparam.leftMargin = 10 * w / 720;
		tempparam.topMargin = 10 * h / 1280;

		tempparam = null;
		frm = (FrameLayout.LayoutParams) findViewById(R.id.imgRibbon)
				.getLayoutParams();
		// The ribbon is sized 536:90 from its scaled height; the store title's top margin below is
		// derived from this same temph.
		temph = 90 * h / 1280;
		tempw = 536 * temph / 90;
		frm.height = temph;
		frm.width = tempw;
		frm.topMargin = 40 * h / 1280;
		frm = null;

		tempparam = null;
		TextView storeTitle = (TextView) findViewById(R.id.txtTitleStore);
		frm = (FrameLayout.LayoutParams) storeTitle.getLayoutParams();
		// Scaled from the ribbon height, so with temph = 90 this gives a margin of 8.
		frm.topMargin = 8 * temph / 90;
		storeTitle.setText("Special Offer");
		frm = null;

		tempparam = null;
		frm = (FrameLayout.LayoutParams) findViewById(R.id.btn_closebestdeal)
				.getLayoutParams();
		temph = 80 * h / 1280;
		// The close button is a square of side 80*h/1280.
		frm.width = frm.height = temph;
		frm.topMargin = 10 * h / 1280;
		frm = null;

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) doubleMagicContainer
				.getLayoutParams();
		// Both magic offer cards use a 262:206 box, for example 206 by 262 pixels when h = 1280.
		temph = 206 * h / 1280;
		tempw = 262 * temph / 206;
		tempparam.height = temph;
		tempparam.width = tempw;
		frm = (FrameLayout.LayoutParams) doubleMagicTitle.getLayoutParams();
		frm.bottomMargin = 4 * h / 1280;

		frm = (FrameLayout.LayoutParams) doubleMagicMessage.getLayoutParams();
		frm.bottomMargin = 40 * h / 1280;

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) plusImage.getLayoutParams();
		temph = 45 * h / 1280;
		tempw = 44 * temph / 45;
		tempparam.height = temph;
		tempparam.width = tempw;
		tempparam.leftMargin = 40 * w / 720;
		tempparam.rightMargin = 40 * w / 720;

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) magicOfferContainer
				.getLayoutParams();
		temph = 206 * h / 1280;
		tempw = 262 * temph / 206;
		tempparam.height = temph;
		tempparam.width = tempw;
		frm = null;
		frm = (FrameLayout.LayoutParams) magicOfferTitle.getLayoutParams();
		frm.bottomMargin = 4 * h / 1280;
		frm = null;
		frm = (FrameLayout.LayoutParams) magicOfferMessage.getLayoutParams();
		frm.bottomMargin = 40 * h / 1280;
		frm = null;

		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) claimContainer
				.getLayoutParams();
		temph = 67 * h / 1280;
		tempw = 636 * temph / 67;
		tempparam.height = temph;
		tempparam.width = tempw;
		tempparam.topMargin = 40 * h / 1280;

		tempparam = null;
		rparams = (RelativeLayout.LayoutParams) doubleMagicImage
				.getLayoutParams();
		temph = 41 * h / 1280;
		tempw = 39 * temph / 41;
		rparams.width = tempw;
		rparams.height = temph;
		rparams.leftMargin = w * 5 / 720;

		rparams = null;
		rparams = (RelativeLayout.LayoutParams) claimMessage.getLayoutParams();
		// The claim message width is a fixed share of the screen width, 180/720 of w.
		tempw = w * 180 / 720;
		rparams.width = tempw;
		rparams.leftMargin = 2 * w / 720;

		rparams = null;
		rparams = (RelativeLayout.LayoutParams) leftDayTag.getLayoutParams();

		// The negative margin lifts the days-left tag slightly above its normal slot.
		rparams.topMargin = -10 * h / 1280;

		claimButton.setPadding(0, 0, 0, 10 * h / 1280);
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
		temph = 59 * h / 1280;
		tempw = 177 * temph / 59;
		rparams.width = tempw;
		rparams.height = temph;
		rparams.rightMargin = w * 20 / 720;

		buyButton.setPadding(0, 0, 0, 10 * h / 1280);
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) buyButton.getLayoutParams();
		temph = 75 * h / 1280;
		tempw = 200 * temph / 75;
		tempparam.width = tempw;
		tempparam.height = temph;
		tempparam.topMargin = 40 * h / 1280;
		frm = null;
		// The user-store container and its details block each get a top margin of 60*h/1280.
		frm = (FrameLayout.LayoutParams) userStoreContainer.getLayoutParams();
		frm.topMargin = 60*h/1280;
		
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) userStoreDetails.getLayoutParams();
		tempparam.topMargin = 60*h/1280;

		rparams = null;
		rparams = (RelativeLayout.LayoutParams) magicContainerUS
				.getLayoutParams();
		temph = 240 * h / 1280;
		// The magic and coin containers are squares, because tempw equals temph: 240*temph/240 =
		// temph.
		tempw = 240 * temph / 240;
		rparams.width = tempw;
		rparams.height = temph;
		frm = null;
		frm = (FrameLayout.LayoutParams) usMagicImage.getLayoutParams();
		temph = 160 * h / 1280;
		tempw = 160 * temph / 160;
		frm.width = tempw;
		frm.height = temph;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) usMagicPrice.getLayoutParams();
		rparams.topMargin = 10 * h / 1280;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) usMagicSaveMsg
				.getLayoutParams();
		rparams.topMargin = 10 * h / 1280;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) buyMagicButton.getLayoutParams();
		temph = 75*h/1280;
		tempw = 200*temph/75;
		rparams.width = tempw;
		rparams.height = temph;
		rparams.topMargin = 20 * h / 1280;
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) userStoreLine.getLayoutParams();
		tempparam.leftMargin = w*60/720;
		tempparam.rightMargin = w*60/720;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) coinContainer.getLayoutParams();
		temph = 240 * h / 1280;
		tempw = 240 * temph / 240;
		rparams.width = tempw;
		rparams.height = temph;
		frm = null;
		frm = (FrameLayout.LayoutParams) usCoinImage.getLayoutParams();
		temph = 160 * h / 1280;
		tempw = 160 * temph / 160;
		frm.width = tempw;
		frm.height = temph;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) usCoinPrice.getLayoutParams();
		rparams.topMargin = 10 * h / 1280;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) usCoinSaveMsg.getLayoutParams();
		rparams.topMargin = 10 * h / 1280;
		rparams = null;
		rparams = (RelativeLayout.LayoutParams) buyCoinButton
				.getLayoutParams();
		temph = 75*h/1280;
		tempw = 200*temph/75;
		rparams.width = tempw;
		rparams.height = temph;
		rparams.topMargin = 20 * h / 1280;
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) usNoteText.getLayoutParams();
		tempparam.topMargin = 60 * h / 1280;
		tempparam = null;
		// The tab bar uses a 670:100 box placed 140*h/1280 from the top, with padding scaled on
		// both axes.
		LinearLayout gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
		frm = (FrameLayout.LayoutParams) gridOptions.getLayoutParams();
		temph = 100*h/1280;
		tempw = 670*temph/100;
		frm.width = tempw;
		frm.height = temph;
		frm.topMargin = 140*h/1280;
		gridOptions.setPadding(6*w/720, 4*h/1280, 6*w/720, 10*h/1280);
		tempparam = null;
		
		tempparam = (LinearLayout.LayoutParams) bonusButton.getLayoutParams();
		bonusButton.setPadding(0, 0, 0, 5*h/1280);
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) comboButton.getLayoutParams();
		comboButton.setPadding(0, 0, 0, 5*h/1280);
		tempparam = null;
		tempparam = (LinearLayout.LayoutParams) doubleButton.getLayoutParams();
		doubleButton.setPadding(0, 0, 0, 5*h/1280);
		// Fonts depend on the same screen height and are applied once the layout params are set.
		applyFonts();
	}

	/**
	 * Sets pixel text sizes scaled from the screen height, using four sizes: 28, 22, 18 and 15 per
	 * 1280. It also applies Login.appTypeface and fills the static button and title texts.
	 */
	private void applyFonts() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = dm.heightPixels;
		// For example, with h = 1920 these give getIt = 42, x = 33, y = 22 and z = 27 pixels.
		int getIt = h * 28 / 1280;
		int x = h * 22 / 1280;
		int y = h * 15 / 1280;
		int z = h * 18 / 1280;
		TextView titleView = (TextView) findViewById(R.id.txtTitleStore);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these sizes are raw pixels and are not scaled
		// again by the density.
		titleView.setTextSize(0, getIt);
		titleView.setTypeface(Login.appTypeface);

		mTxtTitle.setTextSize(0, getIt);
		mTxtTitle.setTypeface(Login.appTypeface);

		mBestDealMagic.setTextSize(0, x);
		mBestDealMagic.setTypeface(Login.appTypeface);
		try {
			if ("coins".length() > 10) {
				mBestDealCoin.setTextSize(0, x);
				mBestDealCoin.setTypeface(Login.appTypeface);
			} else {
				mBestDealCoin.setTextSize(0, x);
				mBestDealCoin.setTypeface(Login.appTypeface);
			}
		} catch (Exception e) {
			mBestDealCoin.setTextSize(0, x);
			mBestDealCoin.setTypeface(Login.appTypeface);
		}
		mBasePrice.setTextSize(0, getIt);
		mBasePrice.setTypeface(Login.appTypeface);
		mCurrentPrice.setTextSize(0, getIt);
		mCurrentPrice.setTypeface(Login.appTypeface);

		titleView = (TextView) findViewById(R.id.txtTitleNow);
		titleView.setTextSize(0, y);
		titleView.setTypeface(Login.appTypeface);

		mBtnPurchase.setTextSize(0, getIt);
		mBtnPurchase.setTypeface(Login.appTypeface);

		mBestDealNote.setTextSize(0, getIt);
		mBestDealNote.setTypeface(Login.appTypeface);

		doubleMagicTitle.setTextSize(0, z);
		doubleMagicTitle.setTypeface(Login.appTypeface);
		doubleMagicMessage.setTextSize(0, y);
		doubleMagicMessage.setTypeface(Login.appTypeface);
		magicOfferTitle.setTextSize(0, y);
		magicOfferTitle.setTypeface(Login.appTypeface);
		magicOfferMessage.setTextSize(0, y);
		magicOfferMessage.setTypeface(Login.appTypeface);
		claimMessage.setTextSize(0, z);
		claimMessage.setTypeface(Login.appTypeface);
		leftDayTag.setTextSize(0, y);
		leftDayTag.setTypeface(Login.appTypeface);
		claimButton.setTextSize(0, y);
		claimButton.setTypeface(Login.appTypeface);
		buyButton.setTextSize(0, x);
		buyButton.setTypeface(Login.appTypeface);
		// This placeholder is replaced with the plan price by updateDoubleOffer once its data
		// arrives.
		buyButton.setText("BUY");
		usNoteText.setTextSize(0, getIt);
		usNoteText.setTypeface(Login.appTypeface);
		usNoteText.setText("New Player Special!");
		usTitle.setText("This is one time deal only");

		buyCoinButton.setTextSize(0, x);
		buyCoinButton.setTypeface(Login.appTypeface);
		buyCoinButton.setText("BUY");
		usCoinSaveMsg.setTextSize(0, x);
		usCoinSaveMsg.setTypeface(Login.appTypeface);
		usCoinPrice.setTextSize(0, x);
		usCoinPrice.setTypeface(Login.appTypeface);
		usCoinsText.setTextSize(0, x);
		usCoinsText.setTypeface(Login.appTypeface);
		buyMagicButton.setTextSize(0, x);
		buyMagicButton.setTypeface(Login.appTypeface);
		buyMagicButton.setText("BUY");
		usMagicSaveMsg.setTextSize(0, x);
		usMagicSaveMsg.setTypeface(Login.appTypeface);
		usMagicPrice.setTextSize(0, x);
		usMagicPrice.setTypeface(Login.appTypeface);
		usMagicText.setTextSize(0, x);
		usMagicText.setTypeface(Login.appTypeface);
		usTitle.setTextSize(0, getIt);
		usTitle.setTypeface(Login.appTypeface);
		
		// The three tab labels are set in code; their selected state is toggled by onCreate and
		// onClick.
		bonusButton.setText("Bonus Offer");
		bonusButton.setTextSize(0, x);
		bonusButton.setTypeface(Login.appTypeface);
		comboButton.setText("Combo Offer");
		comboButton.setTextSize(0, x);
		comboButton.setTypeface(Login.appTypeface);
		doubleButton.setText("Double Offer");
		doubleButton.setTextSize(0, x);
		doubleButton.setTypeface(Login.appTypeface);
		
	}

	// The helper object

	private com.billing.util.BillingHelper billingHelper;
	com.billing.util.BillingHelper.QueryInventoryListener inventoryListener;
	com.billing.util.BillingHelper.PurchaseFinishedListener purchaseListener;

	/**
	 * Builds the billing helper with a key string from resources, then starts setup
	 * asynchronously. Only after setup succeeds is the inventory queried; a failed setup shows an
	 * alert and skips the query.
	 */
	private void initBilling() {
		DebugLog.log(TAG, "initInApp()");
		String base64EncodedPublicKey = getResources().getString(
				R.string.app_secret);

		Log.d(TAG, "Creating IAB helper.");
		// The helper is held in a field so that onClick, onActivityResult and onDestroy all use
		// the same instance.
		billingHelper = new com.billing.util.BillingHelper(this, base64EncodedPublicKey);

		// enable debug logging
		billingHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");
		billingHelper.startSetup(new com.billing.util.BillingHelper.SetupFinishedListener() {

			@Override
			public void onSetupFinished(com.billing.util.BillingResult result) {
				Log.d(TAG, "Setup finished.");
				// On a failed setup the user sees an alert that includes the result text, and the
				// inventory is not queried.
				if (!result.isSuccess()) {

					// oops, something wrong when
					// trying to set up in app
					// billing.
					showBillingError("Problem setting up in-app billing: "
							+ result);
					return;
				}

				Log.d(TAG, "Setup successful. Querying inventory.");
				// The query runs asynchronously and reports to the inventoryListener field.
				billingHelper.queryInventoryAsync(inventoryListener);
			}

		});

	}

	/**
	 * Parses userStoreData as {"data": {"storeType": ..., "plan": [...]}} and fills the two
	 * user-store panels. A JSON error stops parsing at that point, so earlier plans stay rendered
	 * and later ones are skipped.
	 */
	public void updateUserStore() {
		try {
			DebugLog.log("Activity_BonusOffer", "UserStore::::::"
					+ userStoreData);
			JSONObject j = new JSONObject(userStoreData);

			mStoreType = j.getJSONObject("data").getString("storeType");
			JSONArray k = j.getJSONObject("data").getJSONArray("plan");
			for (int i = 0; i < k.length(); i++) {
				JSONObject json = k.getJSONObject(i);
				// Each entry whose type is "user's magic offer" fills the magic panel; every other
				// entry is treated as a coin plan, and a later entry of the same kind overwrites
				// an earlier one.
				if ("user's magic offer".equals(json.getString("type"))) {
					// Prints the price as a double, for example "$ 2.99"; the coin branch casts to
					// float before printing.
					usMagicPrice.setText("$ " + json.getDouble("Price"));
					usMagicSaveMsg.setText(json.getString("magicText") + " + "
							+ json.getString("extramagic") + " Extra Magic");
					usMagicText.setText(json.getString("magic") + " Magic");
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey
							+ json.getString("PlanImage"), usMagicImage, mOption);
					// The stored id and price are what the txtBuyMagicUS button later uses for the
					// purchase and its analytics event.
					magicProductId = json.getString("InAppIdAndroid");
					magicPrice = json.getDouble("Price");
					mMagicId = json.getString("_id");
				} else {
					coinPrice = json.getDouble("Price");
					coinProductId = json.getString("InAppIdAndroid");

					// The float cast keeps the printed price short: a Price of 4.99 shows as "$
					// 4.99".
					usCoinPrice.setText("$ "
							+ (float) json.getDouble("Price"));
					usCoinSaveMsg.setText(json.getString("coinText") + " + "
							+ json.getString("extracoin") + " Extra Coin");
					usCoinsText.setText(json.getString("coin") + " coins");

					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey
							+ json.getString("PlanImage"), usCoinImage, mOption);
					// mCoinId is set to the plan's _id here, the same field the double and combo
					// offers also write.
					mCoinId = json.getString("_id");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the fixed captions first, then parses doubleOfferData. A missing key throws, and the
	 * catch leaves the fixed captions in place while later fields keep their previous text.
	 */
	public void updateDoubleOffer() {
		try {
			doubleMagicMessage.setText("DOUBLE YOUR DAILY FREE MAGICS.");
			magicOfferTitle.setText("RIGHT NOW");
			claimButton.setText("CLAIM IT NOW");
			JSONObject j;

			j = new JSONObject(doubleOfferData);
			// The magic count, purchase state (is_buy) and claim state are read from data and
			// data.plan; a missing key ends the method through the catch.
			int magic = j.getJSONObject("data").getJSONObject("plan")
					.getInt("magic");
			int isBuy = j.getJSONObject("data").getInt("is_buy");
			int claim = j.getJSONObject("data").getInt("claim");

			// The placeholder in the template is replaced by the number, so a magic of 50 gives
			// "GET 50 MAGIC BONUS".
			String doubleMagicMessag = "GET <m> MAGIC BONUS".replace("<m>",
					"" + magic);
			magicOfferMessage.setText(doubleMagicMessag);
			buyButton.setText("BUY $"
					+ (float) j.getJSONObject("data").getJSONObject("plan")
							.getDouble("Price"));

			// The offer's day count from plan.offer fills the card title, for example "FOR 30
			// DAYS".
			String doubleMagicTitl = "FOR <d> DAYS".replace("<d>", ""
					+ j.getJSONObject("data").getJSONObject("plan")
							.getJSONObject("offer").getInt("day"));
			doubleMagicTitle.setText(doubleMagicTitl);

			// Sets the static productId that the txtBuy button sends to the purchase flow.
			productId = j.getJSONObject("data").getJSONObject("plan")
					.getString("InAppIdAndroid");
			mCoinId = j.getJSONObject("data").getJSONObject("plan")
					.getString("_id");
			mStoreType = j.getJSONObject("data").getString("storeType");

			String magicmsg = "YOU HAVE <x> FREE MAGIC".replace("<x>",
					""
							+ j.getJSONObject("data").getJSONObject("plan")
									.getJSONObject("offer").getInt("multi"));
			claimMessage.setText(magicmsg);

			// Unlike the card title above, the days-left tag reads "day" directly under data.
			String days = "FOR <d> DAYS".replace("<d>",
					j.getJSONObject("data").getInt("day") + "");
			leftDayTag.setText(days);
			// The claim button is enabled only when the plan is bought (is_buy 1) and not yet
			// claimed (claim 0); every other combination dims it to half alpha and disables
			// clicks.
			if (isBuy == 1) {
				if (claim == 0) {
					claimButton.setClickable(true);
					claimButton.setAlpha(1.0f);
				} else {
					claimButton.setClickable(false);
					claimButton.setAlpha(0.50f);
				}

			} else {
				claimButton.setAlpha(0.50f);
				claimButton.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Logs the message and shows it in an OK alert with an "Error: " prefix.
	 */
	void showBillingError(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		showAlert("Error: " + message);
	}

	/**
	 * parses the combo offer details received from the server and sets the
	 * values to the fields
	 */

	public void updateComboOffer() {

		// Parses mComboData, reading the nested data.plan object for the amounts, prices and ids,
		// then fills the combo card. Any missing key throws before the views are set, so the card
		// keeps its previous text.
		JSONObject tempObj = null;

		try {
			tempObj = new JSONObject(mComboData);
			// tempObj is narrowed to the plan object; storeType is read below by parsing
			// mComboData again, because it sits under data rather than under plan.
			tempObj = tempObj.getJSONObject("data").getJSONObject("plan");
			tempObj.getString("bonusTitle");
			String mMagic = tempObj.getString("magic") + " Magic";
			String mCoin = tempObj.getString("coin") + " coins";
			String mBase = tempObj.getString("BasePrice");
			String mCurr = tempObj.getString("Price");
			tempObj.getString("bonusNote");
			tempObj.getString("magicImage");
			tempObj.getString("coinImage");
			mStoreType = new JSONObject(mComboData).getJSONObject("data")
					.getString("storeType");
			mCoinAmount = tempObj.getString("coin");
			mMagicAmount = tempObj.getString("magic");
			mCoinId = tempObj.getString("_id");
			// The combo plan's product id comes from "InAppId", whereas the other offers use
			// "InAppIdAndroid".
			productId = tempObj.getString("InAppId");

			mTxtTitle.setText("This is one time deal only");
			mBestDealMagic.setText(mMagic);
			mBestDealCoin.setText(mCoin);
			DebugLog.log(TAG, "base price is " + mBase);
			// Prices are shown exactly as the server string with "$" in front, so a BasePrice of
			// "9.99" shows as "$9.99".
			mBasePrice.setText("$" + mBase);
			mCurrentPrice.setText("$" + mCurr);
			mBestDealNote.setText("New Player Special!");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a one-button OK dialog with the message and logs it; the OK button has no listener, so
	 * it only closes the dialog.
	 */
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Passes the purchase result to the billing helper first, and only calls the default handling
	 * when the helper does not claim the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onClick(View v) {
		// Every click plays the button sound before any branch runs.
		MusicManager.playButtonSound();

		switch (v.getId()) {
		case R.id.txtBuy:
			// "DO" marks the double-offer purchase; it shares productId with the combo button
			// below.
			purchaseType = "DO";
			// Records an InApp analytics event tagged with the product id and user id before the
			// purchase flow starts.
			mAnalyticsTracker.send(MapBuilder.createEvent("InApp", productId,
					GameState.userId,
					Long.getLong(userIdText)).build());
			// If the helper is missing, a short "Null" toast is the only feedback and no purchase
			// is started.
			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this, productId,
							RC_REQUEST, purchaseListener);
				} catch (Exception e) {
					// Any exception from launching the flow shows a non-cancelable dialog whose OK
					// button only closes it.
					new AlertDialog.Builder(BestDealActivity.this)
							.setTitle("Problem in IAB")
							.setMessage(
									"Problem setting up in-app Billing : "
											+ "Please check your account password or update google play services.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Null",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btnPurchase:
			// "CO" marks the combo purchase, which launches the static productId set by
			// updateComboOffer or updateDoubleOffer.
			purchaseType = "CO";
			mAnalyticsTracker.send(MapBuilder.createEvent("InApp", productId,
					GameState.userId,
					Long.getLong(userIdText)).build());
			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this, productId,
							RC_REQUEST, purchaseListener);
				} catch (Exception e) {
					new AlertDialog.Builder(BestDealActivity.this)
							.setTitle("Problem in IAB")
							.setMessage(
									"Problem setting up in-app Billing : "
											+ "Please check your account password or update google play services.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Null",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Opens the daily reward screen with index 1; this is reachable only while
		// updateDoubleOffer has left the button clickable.
		case R.id.txtClaimItNow:
			Intent intent = new Intent(BestDealActivity.this,
					Activity_DailyReward.class);
			intent.putExtra("index", 1);
			startActivity(intent);
			break;

		// Each tab case shows its own frame, hides the other two and marks only its own button as
		// selected, then re-renders cached data or asks the server.
		case R.id.btnUserStore:
			doubleOfferFrame.setVisibility(View.INVISIBLE);
			bestOfferFrame.setVisibility(View.INVISIBLE);
			userStoreFrame.setVisibility(View.VISIBLE);
			bonusButton.setSelected(true);
			comboButton.setSelected(false);
			doubleButton.setSelected(false);
			// A cached reply longer than one character is re-rendered directly; a null or
			// near-empty cache triggers a new request instead.
			if (userStoreData != null && userStoreData.length() > 1) {
				updateUserStore();
			} else {
				requestStore("UserStore");
			}
			break;
		case R.id.btnComboOffer:
			bestOfferFrame.setVisibility(View.VISIBLE);
			doubleOfferFrame.setVisibility(View.INVISIBLE);
			userStoreFrame.setVisibility(View.INVISIBLE);
			bonusButton.setSelected(false);
			comboButton.setSelected(true);
			doubleButton.setSelected(false);
			if (mComboData != null && mComboData.length() > 1) {
				updateComboOffer();
			} else {
				requestStore("ComboStore");
			}

			break;
		case R.id.btnDoubleOffer:
			doubleOfferFrame.setVisibility(View.VISIBLE);
			bestOfferFrame.setVisibility(View.INVISIBLE);
			userStoreFrame.setVisibility(View.INVISIBLE);
			bonusButton.setSelected(false);
			comboButton.setSelected(false);
			doubleButton.setSelected(true);
			if (doubleOfferData != null && doubleOfferData.length() > 1) {
				updateDoubleOffer();
			} else {
				requestStore("DoubleStore");
			}
			break;

		// Closing may first ask the home screen to continue its flow, then finishes this activity
		// in every case.
		case R.id.btn_closebestdeal:
			Intent intentbestdeal = getIntent();
			// Only a callNext extra equal to 1 sends what = 1316 to home.mainHandler, and only
			// when that handler exists.
			if (intentbestdeal.hasExtra("callNext")) {
				if (intentbestdeal.getExtras().getInt("callNext") == 1) {
					Message msg = new Message();
					msg.what = 1316;
					if (home.mainHandler != null) {
						home.mainHandler.sendMessage(msg);
					}
				}
			}
			finish();
			break;
		case R.id.txtBuyMagicUS:
			// "MS" marks the user-store magic purchase, which uses magicProductId and magicPrice
			// from updateUserStore.
			purchaseType = "MS";
			mAnalyticsTracker.send(MapBuilder.createEvent("InApp",
					magicProductId, GameState.userId,
					Long.getLong(String.valueOf(magicPrice))).build());
			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this, magicProductId,
							RC_REQUEST, purchaseListener);
				} catch (Exception e) {
					new AlertDialog.Builder(BestDealActivity.this)
							.setTitle("Problem in IAB")
							.setMessage(
									"Problem setting up in-app Billing : "
											+ "Please check your account password or update google play services.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Null",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txtBuyCoin:
			// "CS" marks the user-store coin purchase, which uses coinProductId and coinPrice from
			// updateUserStore.
			purchaseType = "CS";
			mAnalyticsTracker.send(MapBuilder.createEvent("InApp",
					coinProductId, GameState.userId,
					Long.getLong(String.valueOf(coinPrice))).build());
			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this, coinProductId,
							RC_REQUEST, purchaseListener);
				} catch (Exception e) {
					new AlertDialog.Builder(BestDealActivity.this)
							.setTitle("Problem in IAB")
							.setMessage(
									"Problem setting up in-app Billing : "
											+ "Please check your account password or update google play services.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Null",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared finish handler so that no later message tries to finish this destroyed
		// screen.
		finishHandler = null;
		try {

			// Disposes the billing helper and drops the reference; any exception during cleanup is
			// only printed.
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;

			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static field read by the txtBuy and btnPurchase analytics events.
	 */
	public static String userIdText;
	/**
	 * Both handlers are static, so they outlive one instance: messageHandler receives socket
	 * replies through serverClient, and finishHandler closes the screen when a message is posted
	 * to it.
	 */
	public static Handler messageHandler, finishHandler;
}
