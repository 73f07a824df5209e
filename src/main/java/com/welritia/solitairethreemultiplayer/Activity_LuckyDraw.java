/*
 * Runs the lucky-card screen, where the player picks one of 13 cards in one of four suits, buys it
 * through Google Play in-app billing or claims it free after enough play, and later sees the drawn
 * card and the winner list. Requests go out as JSON "req" events through SocketActivity.emitEvent,
 * and data comes back as Messages to the static uiHandler: its 234 branch fills the My Card and
 * Buy Card views, and its 235 branch fills the Winners view. The 234 data also carries the product
 * and plan ids that start billing. createBillingConnection and initInApp2 then bind the billing
 * service for the price and set up BillingHelper, whose purchase, inventory and consume listeners
 * finish a purchase and report it with a storeOrder event. The pick lives in selectedSuit and
 * selectedCard, which the suit, card, buy and play handlers all share.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.LuckyDrawItem;
import adapters.LuckyDrawAdapter;
import adapters.LuckyDrawAdapter2;
import com.android.vending.billing.IInAppBillingService;
import com.billing.util.BillingResult;
import com.billing.util.BillingHelper;
import com.billing.util.BillingInventory;
import com.billing.util.BillingPurchase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import utils.DebugLog;

/**
 * Every view that bindViews registers routes its clicks to onClick, which dispatches on the view
 * id.
 */
public class Activity_LuckyDraw extends Activity implements View.OnClickListener {
	/**
	 * The three content frames. Each code path that switches frames makes one VISIBLE and the
	 * other two INVISIBLE, and sets the matching tab button as selected.
	 */
	FrameLayout buyCardFrame,myCardFrame,winnerFrame;
	/**
	 * The Winners frame shows userWinLayout when the current user is among the winners and
	 * userLossLayout otherwise.
	 */
	RelativeLayout userWinLayout,userLossLayout;
	TextView magicCollectText, titleText, buyCardTitleText;
	Button winnersButton, buyCardButton, myCardButton;
	TextView buyCardMessage, buyCardHintText;
    TextView heartsText,clubsText,diamondsText,spadesText,buyButtonText,playNowText,playNowMsgText,buyCardMsgText;
    ImageView closeButton,userLossCardImage;
    TextView congratulationText,userLossText,errorText;
    ImageView winnerCardImage,winnerProfileImage;
    
    /**
     * Request code handed to launchPurchaseFlow; BillingHelper matches the activity result by it.
     */
    private static int purchaseRequestCode = 10003;
    
    /**
     * purchasedCardRecycler shows owned card ids in a five-column grid. winnerRecycler lists the
     * other winners vertically.
     */
    RecyclerView purchasedCardRecycler;
    RecyclerView winnerRecycler;
    LinearLayoutManager linearLayoutManager;
    LuckyDrawAdapter2 purchasedCardAdapter;
    LuckyDrawAdapter winnerAdapter;
    
    /**
     * Owned card ids, which updateCardClickability reads as "<suit code>-<number>". The 234 branch
     * clears and refills this same instance, then notifies purchasedCardAdapter.
     */
    ArrayList<String> purchasedCardIds;
    /**
     * Holds winners other than the current user. The 235 branch fills it, and the user's own entry
     * is kept out of it.
     */
    ArrayList<LuckyDrawItem> winnerList;
    
    //image holders
    public static int[] spadeSelectedCards = new int[]{R.drawable.k01s, R.drawable.k02s, R.drawable.k03s, R.drawable.k04s, R.drawable.k05s,
			R.drawable.k06s, R.drawable.k07s, R.drawable.k08s, R.drawable.k09s, R.drawable.k10s, R.drawable.k11s,
			R.drawable.k12s, R.drawable.k13s};

    /**
     * The four public "Selected" arrays, spade one included, hold the highlighted card drawables,
     * indexed by card number minus one. selectCard draws one of them over the plain card to mark
     * the pick.
     */
    public static int[] diamondSelectedCards =  new int[]{R.drawable.c01s, R.drawable.c02s, R.drawable.c03s, R.drawable.c04s, R.drawable.c05s,
			R.drawable.c06s, R.drawable.c07s, R.drawable.c08s, R.drawable.c09s, R.drawable.c10s, R.drawable.c11s,
			R.drawable.c12s, R.drawable.c13s};
				
	public static int[] heartSelectedCards = new int[]{R.drawable.l01s, R.drawable.l02s, R.drawable.l03s, R.drawable.l04s, R.drawable.l05s,
			R.drawable.l06s, R.drawable.l07s, R.drawable.l08s, R.drawable.l09s, R.drawable.l10s, R.drawable.l11s,
			R.drawable.l12s, R.drawable.l13s};
	
	public static int[] clubSelectedCards = new int[]{R.drawable.f01s, R.drawable.f02s, R.drawable.f03s, R.drawable.f04s, R.drawable.f05s,
			R.drawable.f06s, R.drawable.f07s, R.drawable.f08s, R.drawable.f09s, R.drawable.f10s, R.drawable.f11s,
			R.drawable.f12s, R.drawable.f13s};
	
    /**
     * Scratch object rebuilt for each entry of the winners array.
     */
    LuckyDrawItem currentWinner;
    DisplayImageOptions imageOptions;
    
	/**
	 * The 13 card images of the Buy Card frame, in rank order, so index i shows card number i+1 of
	 * selectedSuit. onCreate allocates the array before bindViews fills it.
	 */
	ImageView[]cardViews;
	
	/**
	 * playProgress must equal SPreferenceManager.currentTournament before a free card can be
	 * claimed.
	 */
	int luckyMagicCount =0,playProgress=0;
	/**
	 * The plain card drawables, 13 per suit, indexed by card number minus one. The select*Suit
	 * methods draw them, and showWinnerCard reuses them for the drawn card.
	 */
	int[]spadeCards=new int[]{
			R.drawable.k01,R.drawable.k02,R.drawable.k03,R.drawable.k04,R.drawable.k05,R.drawable.k06,R.drawable.k07
			  ,R.drawable.k08,R.drawable.k09,R.drawable.k10,R.drawable.k11,R.drawable.k12,R.drawable.k13};
	/**
	 * An empty selectedCard means no pick, and both Buy and Get Free refuse to go on while it is
	 * empty; selectCard sets it to something like "K-3". selectedSuit holds "L", "F", "K" or
	 * "ivC", as set by the select*Suit methods.
	 */
	String selectedCard = "",selectedSuit="L";
	/**
	 * Reset at the start of each 235 message and set when GameState.userId appears among the
	 * winners.
	 */
	public boolean isUserWinner=false;
	/**
	 * createResponseHandler creates it and onResume hands it to socketClient. finish and onDestroy
	 * set it to null, and onResume rebuilds it when it is null.
	 */
	public static Handler uiHandler;

	int[]diamondCards=new int[]{
			R.drawable.c01,R.drawable.c02,R.drawable.c03,R.drawable.c04,R.drawable.c05,R.drawable.c06,R.drawable.c07
			  ,R.drawable.c08,R.drawable.c09,R.drawable.c10,R.drawable.c11,R.drawable.c12,R.drawable.c13};
	int[]heartCards=new int[]{ R.drawable.l01,R.drawable.l02,R.drawable.l03,R.drawable.l04,R.drawable.l05,R.drawable.l06,R.drawable.l07
			  ,R.drawable.l08,R.drawable.l09,R.drawable.l10,R.drawable.l11,R.drawable.l12,R.drawable.l13};
	int[]clubCards=new int[]{ R.drawable.f01,R.drawable.f02,R.drawable.f03,R.drawable.f04,R.drawable.f05,R.drawable.f06,R.drawable.f07
			  ,R.drawable.f08,R.drawable.f09,R.drawable.f10,R.drawable.f11,R.drawable.f12,R.drawable.f13};
	/**
	 * Only scratch storage for updateCardClickability's loop.
	 */
	String currentCardId = "";
	Bundle inAppDetails = new Bundle();
	/**
	 * Becomes "Buy " plus the store's price text once loadInAppPrice finds the product.
	 */
	String inAppPrice="";
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. onDestroy unbinds only while
	 * it is non-null.
	 */
	IInAppBillingService billingService;
	private ProgressDialog progressDialog;
	ServiceConnection billingConnection;
	SocketActivity socketClient;
	/**
	 * Stays null until a 234 reply with buy_card runs initInApp2. The Buy click and
	 * onActivityResult both check for null.
	 */
	private BillingHelper iabHelper;
	/**
	 * inAppProductId and planId come from the first buy_card entry. The product id drives the
	 * price lookup, the purchase and the inventory check. planId is sent with storeOrder.
	 */
	String inAppProductId = "";
	String planId;

	/**
	 * Asks Google Play for the SKU details in skuBundle2, using billing API version 3 and the
	 * "inapp" type; a RESPONSE_CODE of 0 means success. Each DETAILS_LIST entry is a JSON string
	 * carrying "price" and "productId". Any exception is printed, which leaves the "Buy $" text
	 * from the 234 branch on the button.
	 */
	private void loadInAppPrice(final Bundle skuBundle2) {
		// onServiceConnected already runs on the main thread, so this runs at once, and the
		// TextView update stays on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					inAppDetails = billingService.getSkuDetails(3, getPackageName(),"inapp", skuBundle2);
					int response = inAppDetails.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList responseList = inAppDetails.getStringArrayList("DETAILS_LIST");
						assert responseList != null;
						for (int j = 0; j < responseList.size(); j++) {
							String thisResponse = (String) responseList.get(j);
							JSONObject object = new JSONObject(thisResponse);
							String price = object.getString("price");
							String productId = object.getString("productId");
							
							// The comparison ignores case because createBillingConnection puts the
							// lowercased id in the request list. For example, a price of "$0.99"
							// gives the label "Buy $0.99".
							if (productId.equalsIgnoreCase(inAppProductId)) {
								inAppPrice = "Buy " + price;	
								TextView btnBuyCard = (TextView) findViewById(R.id.txtBuy);
								btnBuyCard.setText(inAppPrice);
								btnBuyCard.setSelected(true);
								DebugLog.log("Activity_LuckyDraw", "price is = " + inAppPrice);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Disposes BillingHelper, unbinds the SKU connection when billingService is set, and clears
	 * iabHelper and the static uiHandler. Any failure is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (iabHelper != null) {
				iabHelper.dispose();
			}

			if (billingService != null) {
				unbindService(billingConnection);
			}
			iabHelper = null;
			uiHandler=null;
		} catch (Exception e) {
			DebugLog.log("Activity_LuckyDraw", "onDestroy()  ==  exp == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends {"en":"LCS","data":{"userId":...}} and returns. Nothing is read back here, because
	 * data arrives as Messages on uiHandler, and the 234 branch parses lucky-card data and hides
	 * the dialog that onCreate shows.
	 */
	private void requestLuckyCardInfo()
	{
		try{
		JSONObject ob = new JSONObject();
		ob.put("userId", GameState.userId);
		JSONObject object = new JSONObject();
		object.put("data", ob);
		object.put("en","LCS");
		SocketActivity.emitEvent("req",object);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same envelope with "en":"DLW" and shows "Please wait..." itself. The 235 branch
	 * hides the dialog after filling the Winners view.
	 */
	private void requestWinners()
	{
		try{
			JSONObject ob = new JSONObject();
			ob.put("userId", GameState.userId);
			JSONObject object = new JSONObject();
			object.put("data", ob);
			object.put("en","DLW");
			SocketActivity.emitEvent("req",object);
			showProgress("Please wait...");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up every view, wires click listeners to onClick and builds both adapters. onCreate
	 * must first allocate cardViews and create purchasedCardIds and winnerList, or the array
	 * stores and the adapter constructors get null.
	 */
	private void bindViews()
	{
		this.userLossText = (TextView) findViewById(R.id.txtuserLossMessage);
		this.userLossCardImage = (ImageView) findViewById(R.id.imguserLossCard);
		this.congratulationText = (TextView) findViewById(R.id.txtCongratulationMessage);
		this.winnerCardImage = (ImageView) findViewById(R.id.winnerCard);
		this.userWinLayout = (RelativeLayout) findViewById(R.id.rlUserWin); 
		this.userLossLayout = (RelativeLayout) findViewById(R.id.rlUserLoss); 
		this.magicCollectText = (TextView) findViewById(R.id.MagicCollect);
		this.magicCollectText.setOnClickListener(this);
		this.winnerRecycler = (RecyclerView) findViewById(R.id.RcvWinnerList);
		this.winnerProfileImage = (ImageView) findViewById(R.id.lcWinnerProfile);
		this.titleText = (TextView) findViewById(R.id.txtTitle);
		this.buyCardTitleText = (TextView) findViewById(R.id.txtBuyCard);
		this.buyCardTitleText.setOnClickListener(this);
		this.purchasedCardRecycler = (RecyclerView) findViewById(R.id.cardByPurchased);
		this.buyButtonText = (TextView) findViewById(R.id.txtBuy);
		this.buyButtonText.setOnClickListener(this);
		this.playNowText = (TextView) findViewById(R.id.txtPlayNow);
		this.playNowText.setOnClickListener(this);
		this.playNowMsgText = (TextView) findViewById(R.id.txtPlayNowMsg);
		this.closeButton = (ImageView) findViewById(R.id.btnClose);
		this.closeButton.setOnClickListener(this);
		this.heartsText = (TextView) findViewById(R.id.txtHeart);
		this.clubsText = (TextView) findViewById(R.id.txtClub);
		this.diamondsText = (TextView) findViewById(R.id.txtDaimond);
		this.spadesText = (TextView) findViewById(R.id.txtSpade);
		this.heartsText.setOnClickListener(this);
		this.clubsText.setOnClickListener(this);
		this.diamondsText.setOnClickListener(this);
		this.spadesText.setOnClickListener(this);
		
		this.buyCardMsgText = (TextView) findViewById(R.id.BuyCardMsg);
		
		this.winnersButton = (Button) findViewById(R.id.btnWinner);
		this.myCardButton = (Button) findViewById(R.id.btnMyCard);
		this.buyCardButton = (Button) findViewById(R.id.btnBuyCard);
		
		this.winnersButton.setOnClickListener(this);
		this.myCardButton.setOnClickListener(this);
		this.buyCardButton.setOnClickListener(this);
		
		//game frames
		this.myCardFrame = (FrameLayout) findViewById(R.id.frmMyCard);
		this.buyCardFrame = (FrameLayout) findViewById(R.id.frmBuyCard);
		this.winnerFrame = (FrameLayout) findViewById(R.id.frmWinner);
		
		//buy card frame views
		this.buyCardMessage = (TextView) findViewById(R.id.BuyCardMessage);
		this.buyCardHintText = (TextView) findViewById(R.id.BuyCardMessage1);
		this.buyCardMessage.setText("You haven't selected any card. Please purchase first.");
		// The "<m>" placeholder stays until the 234 branch replaces it with l_w_magic.
		this.buyCardHintText.setText("If your card matches with Lucky Card you will get <m> Magics for FREE! Winner Will be declared at 05:30 AM (IST).");
		
		this.cardViews[0] = (ImageView) findViewById(R.id.card1);
		this.cardViews[1] = (ImageView) findViewById(R.id.card2);
		this.cardViews[2] = (ImageView) findViewById(R.id.card3);
		this.cardViews[3] = (ImageView) findViewById(R.id.card4);
		this.cardViews[4] = (ImageView) findViewById(R.id.card5);
		this.cardViews[5] = (ImageView) findViewById(R.id.card6);
		this.cardViews[6] = (ImageView) findViewById(R.id.card7);
		this.cardViews[7] = (ImageView) findViewById(R.id.card8);
		this.cardViews[8] = (ImageView) findViewById(R.id.card9);
		this.cardViews[9] = (ImageView) findViewById(R.id.card10);
		this.cardViews[10] = (ImageView) findViewById(R.id.card11);
		this.cardViews[11] = (ImageView) findViewById(R.id.card12);
		this.cardViews[12] = (ImageView) findViewById(R.id.card13);
		
		 for (int i = 0; i < cardViews.length; i++) 
			 cardViews[i].setOnClickListener(this);
		   
		   // The Buy Card frame opens on hearts with the hearts button highlighted.
		   // selectHeartSuit draws into cardViews, so it must come after the 13 lookups above.
		   selectedSuit = "L";
		   selectHeartSuit();
		   this.heartsText.setBackgroundResource(R.drawable.hearts);
		
		//my card frame
		 this.purchasedCardRecycler.setLayoutManager(new GridLayoutManager(this,5));
		 // Built on the purchasedCardIds list that the 234 branch refills before calling
		 // notifyDataSetChanged on this adapter.
		 purchasedCardAdapter = new LuckyDrawAdapter2(this, purchasedCardIds);
		 purchasedCardRecycler.setAdapter(purchasedCardAdapter);
		
		 //winner frame
		 winnerAdapter = new LuckyDrawAdapter(this, winnerList);
		 linearLayoutManager = new LinearLayoutManager(getApplicationContext()); 
		 winnerRecycler.setLayoutManager(linearLayoutManager);
		 winnerRecycler.setItemAnimator(new DefaultItemAnimator());
		 winnerRecycler.setAdapter(winnerAdapter);
		 
		 this.errorText = (TextView) findViewById(R.id.tvldwerrorText);
	}
	
	/**
	 * Public and static. The 235 branch stores lucky_win_magic here and builds the congratulation
	 * text from it.
	 */
	public static int luckyWinMagic;
	/**
	 * Builds uiHandler with a Callback that dispatches on msg.what, and each branch reads
	 * msg.obj.toString() as JSON text. Returning false lets the Handler's own handleMessage run
	 * too, and that method is the default no-op here. Handler(Callback) binds to the calling
	 * thread's Looper, so this must run on the main thread, as onCreate and onResume call it.
	 */
	private void createResponseHandler()
	{
		uiHandler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg) {
				// Expects data.deck (an array of card id strings), data.l_w_magic (an int), an
				// optional data.buy_card array and an optional data.t_p int. If deck or l_w_magic
				// is missing, the parse throws after the list is cleared, and the catch only
				// prints the error.
				if(msg.what==234)
				{
					//display purchased card deck if array size > 0 else display buy card frame
					hideProgress();
					DebugLog.log("Activity_LuckyDraw", "LCS DATA:::"+msg.obj.toString());
					try
					{
                      // Cleared first so a repeated reply replaces the deck instead of adding to
                      // it. If parsing then fails, the list is left empty and the adapter is not
                      // notified.
                      purchasedCardIds.clear();
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONArray deckArray = object.getJSONObject("data").getJSONArray("deck");
						luckyMagicCount = object.getJSONObject("data").getInt("l_w_magic");
						// For example, l_w_magic 50 gives "...you will get 50 Magics for
						// FREE!...".
						String text = "If your card matches with Lucky Card you will get <m> Magics for FREE! Winner Will be declared at 05:30 AM (IST).".replace("<m>", "" + luckyMagicCount);
						buyCardHintText.setText(text);
						String text1 = ("Choose any Card and wait for the Lucky Card Announcement at 5:30 AM(IST). If selected card matches" +
								" with Lucky Card you will get <m> Magic for FREE! Choose more cards" +
								" to increase your Winning Changes.").replace("<m>", "" + luckyMagicCount);
						buyCardMsgText.setText(text1);
						
						if(object.getJSONObject("data").has("buy_card"))
						{
							// Only buy_card[0] is used. Price goes through a float, so 0.99 shows
							// "Buy $0.99" and 1 shows "Buy $1.0"; loadInAppPrice may later replace
							// this with the store's price.
							JSONArray array = object.getJSONObject("data").getJSONArray("buy_card");
							inAppProductId  = array.getJSONObject(0).getString("InAppIdAndroid");
                            planId = array.getJSONObject(0).getString("_id");
							buyButtonText.setText("Buy $" + (float)array.getJSONObject(0).getDouble("Price"));
							
							// The order matters: createBillingConnection must build
							// billingConnection before initInApp2 passes it to bindService. Each
							// reply with buy_card builds a new connection and a new BillingHelper.
							createBillingConnection();
							initInApp2();
						}
						
						// t_p is play progress toward SPreferenceManager.currentTournament. Only
						// an exact match switches the button to "Get Free"; for example, with a
						// target of 5, "(5/5)" shows "Get Free" and "(3/5)" shows "Play Now".
						if(object.getJSONObject("data").has("t_p"))
						{
							playProgress  = object.getJSONObject("data").getInt("t_p");
							if(playProgress == SPreferenceManager.currentTournament)
							{
								playNowText.setText("Get Free");
							}
							else
							{
								playNowText.setText("Play Now");
							}
							playNowMsgText.setText("("+object.getJSONObject("data").getInt("t_p")+"/"+SPreferenceManager.currentTournament+")");
						}
						// A non-empty deck opens the My Card tab with the owned cards. An empty
						// deck opens Buy Card and shows the "haven't selected any card" message.
						if (deckArray.length()>0)
						{
							DebugLog.log("Activity_LuckyDraw", "LCS DATA DECK SIZE >0");
							buyCardMessage.setVisibility(View.INVISIBLE);
							for (int i = 0; i < cardViews.length; i++) 
								cardViews[i].setClickable(true);
							
							for (int i = 0; i < deckArray.length(); i++) 
								purchasedCardIds.add(deckArray.getString(i));
							purchasedCardAdapter.notifyDataSetChanged();
							
							myCardButton.setSelected(true);
							buyCardButton.setSelected(false);
							winnersButton.setSelected(false);
							
							myCardFrame.setVisibility(View.VISIBLE);
							buyCardFrame.setVisibility(View.INVISIBLE);
							winnerFrame.setVisibility(View.INVISIBLE);
							// Dims owned cards of the suit on screen, so cards already owned can't
							// be picked again.
							updateCardClickability();
						}
						
						else
						{
							buyCardMessage.setVisibility(View.VISIBLE);
							myCardButton.setSelected(false);
							buyCardButton.setSelected(true);
							winnersButton.setSelected(false);
							DebugLog.log("Activity_LuckyDraw", "LCS DATA DECK SIZE !>0");
							myCardFrame.setVisibility(View.INVISIBLE);
							buyCardFrame.setVisibility(View.VISIBLE);
							winnerFrame.setVisibility(View.INVISIBLE);
							updateCardClickability();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else if(msg.what == 235)
				{
					// Switches to the Winners tab and resets isUserWinner and winnerList before
					// reading data.win.user, data.win.win_card, data.lucky_win_magic and data.isc.
					myCardFrame.setVisibility(View.INVISIBLE);
					buyCardFrame.setVisibility(View.INVISIBLE);
					winnerFrame.setVisibility(View.VISIBLE);
					myCardButton.setSelected(false);
					buyCardButton.setSelected(false);
					winnersButton.setSelected(true);
					hideProgress();
					isUserWinner = false;
					winnerList.clear();
					DebugLog.log("Activity_LuckyDraw", "DLW DATA:::"+msg.obj.toString());
					try
					{
						JSONObject object = new JSONObject(msg.obj.toString());
						JSONArray winnerArray = object.getJSONObject("data").getJSONObject("win").getJSONArray("user");
						// Draws the drawn card on both the win and the loss layout, so whichever
						// one becomes visible shows it.
						showWinnerCard(object.getJSONObject("data").getJSONObject("win").getString("win_card"));
						luckyWinMagic = object.getJSONObject("data").getInt("lucky_win_magic");
						// isc 0 enables Collect. Any other value disables it and fades it to half
						// alpha, the same state a Collect tap leaves it in.
						if(object.getJSONObject("data").getInt("isc")==0){
							magicCollectText.setClickable(true);
							magicCollectText.setAlpha(1f);
						} else{
							magicCollectText.setClickable(false);
							magicCollectText.setAlpha(0.5f);
						}
						DebugLog.log("Activity_LuckyDraw", "DLW DATA Size:::"+winnerArray.length());
						for (int i = 0; i < winnerArray.length(); i++) 
						{
							JSONObject innerObj =winnerArray.getJSONObject(i);
							currentWinner = new LuckyDrawItem();
							currentWinner.setUserId(innerObj.getString("_id"));
							currentWinner.setImageUrl(innerObj.getString("pp"));
							currentWinner.setUserName(innerObj.getString("un"));
							// The current user's entry sets the profile picture and isUserWinner
							// and is not added to winnerList. For example, three entries that
							// include the user leave two in the list. A picture containing "https"
							// is used as given; any other gets CommonHelper.imagesUrl in front.
							if(GameState.userId.equals(innerObj.getString("_id")))
							{
								if(innerObj.getString("pp").contains("https"))	{
									ImageLoader.getInstance().displayImage(innerObj.getString("pp"),winnerProfileImage, imageOptions);
								} else {
									ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + innerObj.getString("pp"),winnerProfileImage, imageOptions);
								}
								isUserWinner = true;
							}
							else
								winnerList.add(currentWinner);
						}
						// For example, lucky_win_magic 100 gives "Claim It Now \nYou Won 100
						// Magics".
						String text = "You Won <m> Magics".replace("<m>", "" + luckyWinMagic);
						congratulationText.setText("Claim It Now \n"+text);
					}
					
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					// This runs after the catch too, so a reply that fails partway still switches
					// layouts, using whatever was parsed before the failure.
					if(isUserWinner)
					{
						userLossLayout.setVisibility(View.INVISIBLE);
						userWinLayout.setVisibility(View.VISIBLE);
						winnerAdapter.notifyDataSetChanged();
					}
					else
					{
						userLossLayout.setVisibility(View.VISIBLE);
						userWinLayout.setVisibility(View.INVISIBLE);
						
						winnerAdapter.notifyDataSetChanged();
					}
					
					// errorText shows when no other winner remains, including when the user is the
					// only winner.
					if(winnerList.size() <= 0)
					{
						errorText.setVisibility(View.VISIBLE);
					}
					else{
						errorText.setVisibility(View.INVISIBLE);
					}
					
				}
				else if(msg.what==ResultCodes.RESP_ONPLAY && GameState.chatOpen)
                {
                    // Runs only while GameState.chatOpen is true; otherwise this test fails and
                    // the later ones are tried. The raw payload is kept before parsing. data.user
                    // holds two players: the entry whose _id equals GameState.userId becomes the
                    // user and the other becomes the opponent.
                    StorageKeys.pendingValue = msg.obj.toString();
                    try
                    {
                        JSONArray array = new JSONObject(StorageKeys.pendingValue).getJSONObject("data").getJSONArray("user");
                        //assign from and to user details here
                        if(GameState.userId.equals(array.getJSONObject(0).getString("_id")))
                        {
                            // Flag and level get UserProfileKeys.baseUrlKey in front. Pictures are
                            // given CommonHelper.imagesUrl in front below, only when they lack
                            // "https".
                            GameState.userId = array.getJSONObject(0).getString("_id");
                            GameState.userPicUrl = array.getJSONObject(0).getString("pp");
                            GameState.userFlagUrl = UserProfileKeys.baseUrlKey + array.getJSONObject(0).getString("countryFlag");
                            GameState.userLevel = UserProfileKeys.baseUrlKey + array.getJSONObject(0).getString("level");
                            GameState.userName = array.getJSONObject(0).getString("un");
                            GameState.userDetail = array.getJSONObject(0).getString("det");

                            GameState.opponentPicUrl = array.getJSONObject(1).getString("pp");
                            GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + array.getJSONObject(1).getString("countryFlag");
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey + array.getJSONObject(1).getString("level");
                            GameState.opponentName = array.getJSONObject(1).getString("un");
                            GameState.opponentDetail = array.getJSONObject(1).getString("det");
                            
                            String one = array.getJSONObject(0).getString("pp");
                            if(!one.contains("https")){
                            	GameState.userPicUrl = CommonHelper.imagesUrl + one;
                            }
                            
                            String two = array.getJSONObject(1).getString("pp");
                            if(!two.contains("https")){
                            	GameState.opponentPicUrl = CommonHelper.imagesUrl + two;
                            }
                        }
                        else
                        {
                            // Entry 1 is taken as the user whenever entry 0's _id does not match,
                            // and GameState.userId is overwritten with entry 1's _id.
                            GameState.userId = array.getJSONObject(1).getString("_id");
                            GameState.userPicUrl = array.getJSONObject(1).getString("pp");
                            GameState.userFlagUrl = UserProfileKeys.baseUrlKey+array.getJSONObject(1).getString("countryFlag");
                            GameState.userLevel = UserProfileKeys.baseUrlKey+array.getJSONObject(1).getString("level");
                            GameState.userName = array.getJSONObject(1).getString("un");
                            GameState.userDetail = array.getJSONObject(1).getString("det");

                            GameState.opponentPicUrl = array.getJSONObject(0).getString("pp");
                            GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey + array.getJSONObject(0).getString("countryFlag");
                            GameState.opponentLevel = UserProfileKeys.baseUrlKey+array.getJSONObject(0).getString("level");
                            GameState.opponentName = array.getJSONObject(0).getString("un");
                            GameState.opponentDetail = array.getJSONObject(0).getString("det");
                            
                            String one = array.getJSONObject(1).getString("pp");
                            if(!one.contains("https")){
                            	GameState.userPicUrl = CommonHelper.imagesUrl + one;
                            }
                            
                            String two = array.getJSONObject(0).getString("pp");
                            if(!two.contains("https")){
                            	GameState.opponentPicUrl = CommonHelper.imagesUrl + two;
                            }
                        }
                    }
                    catch (Exception e){ e.printStackTrace(); 
                    }
                    //go to main activity directly
                    Intent intent = new Intent(Activity_LuckyDraw.this, MainActivity.class);
                    // Reached even when parsing threw. MainActivity starts, chatOpen and isPlaying
                    // are cleared, and this screen finishes.
                    startActivity(intent);
                    GameState.chatOpen = false;
                    GameState.isPlaying = false;
					finish();
                }
				
				else if(msg.what==ResultCodes.RESP_MESSAGE)
				{
					 try{
	            			// Only a status of "receiver" opens Activity_Frd_Requests, passing
	            			// comp's name and picture, you._id as "id" and comp._id as "oid".
	            			// Other statuses do nothing, and only JSONException is caught.
	            			JSONObject json = new JSONObject(msg.obj.toString()).getJSONObject("data");
	            			String status = json.getString("status");
	            			if(status.equals("receiver")){
	            				String _compname = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONObject("comp").getString("un");
	            				String _compimg = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONObject("comp").getString("pp");
		            			String id = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONObject("you").getString("_id");
		            			String cid = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONObject("comp").getString("_id");
		            			 {
		            				Intent intent = new Intent(Activity_LuckyDraw.this,	Activity_Frd_Requests.class);
		            				intent.putExtra("play", false);
		            				intent.putExtra("name", _compname);
		            				intent.putExtra("url", _compimg);
		            				intent.putExtra("id", id);
		            				intent.putExtra("oid", cid);
		            				intent.putExtra("from", true);
		            				startActivity(intent);
		            				
		            			}
	            			}
	            				}
	            				catch(JSONException e){e.printStackTrace();}
				}
				else if(msg.what==ResultCodes.RESP_FRIENDGIFTSEND)
				{
					 // Passes the raw payload on as DATA to Activity_frd_headtohead, marks chat as
					 // open and closes this screen.
					 Intent intent=new Intent(Activity_LuckyDraw.this, Activity_frd_headtohead.class);
		        	 intent.putExtra("DATA", msg.obj.toString());
		        	 intent.putExtra("va", true);
		        	 GameState.chatOpen=true;
		        	 startActivity(intent);
		        	 finish();
				}
				else if (msg.what == 9874) 
				{
					DebugLog.log("Activity_LuckyDraw", "_CHALLENGE handler come "+ msg.obj.toString());
				}
				else if(msg.what == ResultCodes.RESP_AFTER_LOGIN_AUTHENTICATION)
				{
					 if(msg.obj.toString() !=null){ 
						// Passes the raw payload on as DATA to Activity_LoginWithAnotherDevice.
						// This screen stays open underneath.
						Intent intent = new Intent(Activity_LuckyDraw.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA",msg.obj.toString());
				     	startActivity(intent);
				    }
				}
				
				else if(msg.what == 1888)
				{
					// 1888 shows "Reconnecting..." in the shared progress dialog, and 1889 below
					// dismisses it.
					showReconnecting();	
				}
				else if(msg.what == 1889)
				{
					hideProgress();
				}
				else if (msg.what == 208) 
				{
					// Opens MessagePopup with index 2 and the raw payload.
					Intent intent = new Intent(Activity_LuckyDraw.this, MessagePopup.class);
					intent.putExtra("index", 2);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}
				return false;
			}
		});
	}
	
	/**
	 * First makes all 13 cards clickable and opaque. Then, for each owned id whose prefix equals
	 * selectedSuit, it disables the card at number minus one and fades it to half alpha. For
	 * example, with selectedSuit "L" and ids ["L-5","F-2"], only cardViews[4] is dimmed. onClick
	 * calls this after every suit change so the dimming matches the suit on screen.
	 */
	private void updateCardClickability()
	{
		for (int i = 0; i < cardViews.length; i++) 
		{
			cardViews[i].setClickable(true);
			cardViews[i].setAlpha(1f);
		}
		
		// An id without "-", or with a number outside 1–13, throws here. Only the 234 branch wraps
		// the call in a try.
		for (int i = 0; i < purchasedCardIds.size(); i++) 
		{
			currentCardId = purchasedCardIds.get(i);
			String [] str = currentCardId.split("-");
			if(str[0].equals(selectedSuit))
			{
				cardViews[Integer.parseInt(str[1]) - 1].setClickable(false);
				cardViews[Integer.parseInt(str[1]) - 1].setAlpha(0.5f);
			}
		}
	}
	
	private void showReconnecting()
	{
		showProgress("Reconnecting...");
	}
	
	/**
	 * Only builds the ServiceConnection; nothing connects until initInApp2 passes it to
	 * bindService. On connect the binder becomes billingService, and a one-item ITEM_ID_LIST
	 * holding the lowercased product id goes to loadInAppPrice.
	 */
	private void createBillingConnection() {
		billingConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				DebugLog.log("Activity_LuckyDraw","InitInAppLocalization Service Connected");
				ArrayList<String> skuList = new ArrayList<String>();
				skuList.add(inAppProductId.toLowerCase());
				Bundle skuBundle2 = new Bundle();
				skuBundle2.putStringArrayList("ITEM_ID_LIST", skuList);
				loadInAppPrice(skuBundle2);
				DebugLog.log("Activity_LuckyDraw","SKU Service Connected");
			}
			// Clearing billingService here makes onDestroy skip unbindService.
			public void onServiceDisconnected(ComponentName name) {
				DebugLog.log("Activity_LuckyDraw","SKU onService Disconnected");
				billingService = null;
			}
		};
	}
	
	/**
	 * Binds the Play billing service for the price lookup and separately starts BillingHelper for
	 * purchase and consume. Each LCS reply that carries buy_card calls this again.
	 */
	private void initInApp2() {
	      // Runs two billing channels side by side: a raw service binding, used only for the
	      // price, and BillingHelper, used for setup, inventory, purchase and consume.
	      DebugLog.log("Activity_LuckyDraw","initInApp()");
	      Intent service = new Intent(
                 "com.android.vending.billing.InAppBillingService.BIND");
	      // setPackage makes the bind intent explicit, which bindService requires on current
	      // Android versions.
	      service.setPackage("com.android.vending");
	      bindService(service, billingConnection, BIND_AUTO_CREATE);
     
	      String base64EncodedPublicKey =getResources().getString(R.string.app_secret);
		  Log.d("Activity_LuckyDraw", "Creating IAB helper.");
		  iabHelper = new BillingHelper(this, base64EncodedPublicKey);
		 
		  iabHelper.enableDebugLogging(true);
	
	      Log.d("Activity_LuckyDraw", "Starting setup.");	
	      // Setup is asynchronous. On failure an alert shows and no inventory query runs; on
	      // success mGotInventoryListener receives the owned items.
	      iabHelper.startSetup(new BillingHelper.SetupFinishedListener() {
				@Override
				public void onSetupFinished(BillingResult result) {
			Log.d("Activity_LuckyDraw", "Setup finished.");
		
			if (!result.isSuccess()) {
				showError("Problem setting up in-app billing: " + result);
				return;
			}
		
			
			Log.d("Activity_LuckyDraw", "Setup successful. Querying inventory.");
			iabHelper.queryInventoryAsync(mGotInventoryListener);
		}
		});
	}	
	
	private void hideProgress()
	{
		CommonHelper.dismissDialog(progressDialog);
	}
	
	/**
	 * The integer math runs before the float conversion, so height * value / 1280 truncates. For
	 * example, heightPixels 1920 with value 25 gives 48000 / 1280 = 37 (37.5 truncated), returned
	 * as 37.0. It reads the real display height, not SPreferenceManager.screenHeight as
	 * applyLayoutSizes does.
	 */
	public float scale(int value) {
		int height = getResources().getDisplayMetrics().heightPixels;
		return height * value / 1280;
	}
	
	/**
	 * Sizes every element against a 720 x 1280 reference: horizontal values multiply by width/720
	 * and vertical ones by height/1280, in integer pixels. Fixed-aspect items take their width
	 * from their scaled height. For example, the card width (150 * height / 1280) * 114 / 150 at
	 * height 1920 gives 225, then 171, keeping the 114:150 ratio. It must run after bindViews,
	 * since it reads the bound fields.
	 */
	private void applyLayoutSizes() 
	{
		int width = SPreferenceManager.screenWidth, height = SPreferenceManager.screenHeight;
		
		//assign layout params to components
		RelativeLayout layParentBg = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		ViewGroup.LayoutParams layParentBgParams = layParentBg.getLayoutParams();
		// 720 * width / 720 is just width, so the background spans the full width and 800/1280 of
		// the height.
		layParentBgParams.width = 720 * width / 720;
		layParentBgParams.height = 800 * height / 1280;
		layParentBg.setPadding(30 * width / 720, 60 * height / 1280, 30 * width / 720, 70 * height / 1280);
		
		LinearLayout layButtonHolder = (LinearLayout) findViewById(R.id.gridOptions);
		RelativeLayout.LayoutParams layButtonHolderParams =  (RelativeLayout.LayoutParams) layButtonHolder.getLayoutParams();
		// At height 1280 this gives a tab bar 100 high and 670 wide.
		layButtonHolderParams.width = (100 * height / 1280) * 670 / 100;
		layButtonHolderParams.height = 100 * height / 1280;
		layButtonHolderParams.topMargin = 10 * height / 1280;
		layButtonHolder.setPadding(6 * width / 720, 4 * height / 1280, 6 * width / 720, 10 * height / 1280);
		
		this.myCardButton.setPadding(0, 0, 0, 5 * height / 1280);
		this.buyCardButton.setPadding(0, 0, 0, 5 * height / 1280);
		this.winnersButton.setPadding(0, 0, 0, 5 * height / 1280);
		
		// All three frames get the same 700:560 box, and the same params variable is reused for
		// each.
		RelativeLayout.LayoutParams gameFramesLayoutParams = (RelativeLayout.LayoutParams) myCardFrame.getLayoutParams();
		gameFramesLayoutParams.width = (560 * height / 1280) * 700 / 560;
		gameFramesLayoutParams.height = 560 * height / 1280;
		
		this.buyCardMessage.setPadding(20 * width / 720, 0 * width / 720, 6 * width / 720, 0 * width / 720);
		FrameLayout.LayoutParams offerMessageLayoutParams = (FrameLayout.LayoutParams) buyCardMessage.getLayoutParams();
		offerMessageLayoutParams.topMargin = 80 * height / 1280;
		
		this.buyCardHintText.setPadding(20 * width / 720, 0 * width / 720, 6 * width / 720, 0 * width / 720);
		FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) buyCardHintText.getLayoutParams();
		messageLayoutParams.topMargin = 340 * height / 1280;
		
		FrameLayout.LayoutParams cardPurchasedLayoutParams = (FrameLayout.LayoutParams) purchasedCardRecycler.getLayoutParams();
		cardPurchasedLayoutParams.height = 300 * height / 1280;
		
		this.buyCardTitleText.setPadding(0, 0, 0, 10 * height / 1280);
		FrameLayout.LayoutParams buyCardTitleLayoutParams = (FrameLayout.LayoutParams) buyCardTitleText.getLayoutParams();
		buyCardTitleLayoutParams.width = (76 * height / 1280) * 230 / 76;
		buyCardTitleLayoutParams.height = 76 * height / 1280;
		buyCardTitleLayoutParams.bottomMargin = 20 * height / 1280;
		// Text sizes are raw pixels from scale, so they follow the screen height and ignore the
		// user's font-size setting.
		buyCardTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
		buyCardTitleText.setTypeface(Login.appTypeface);
		
		buyCardMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		buyCardMessage.setTypeface(Login.appTypeface);
		
		buyCardHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		buyCardHintText.setTypeface(Login.appTypeface);
	
		
		
		gameFramesLayoutParams = (RelativeLayout.LayoutParams) buyCardFrame.getLayoutParams();
		gameFramesLayoutParams.width = (560 * height / 1280) * 700 / 560;
		gameFramesLayoutParams.height = 560 * height / 1280;
		
		RelativeLayout.LayoutParams cardHolderLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.CardContainer).getLayoutParams();
		cardHolderLayoutParams.topMargin = 10 * height / 1280;
		
		LinearLayout.LayoutParams suitButtonLayoutParams = (LinearLayout.LayoutParams) heartsText.getLayoutParams();
		suitButtonLayoutParams.width = (94 * height / 1280) * 91 / 94;
		suitButtonLayoutParams.height = 94 * height / 1280;
		
		suitButtonLayoutParams = (LinearLayout.LayoutParams) clubsText.getLayoutParams();
		suitButtonLayoutParams.width = (94 * height / 1280) * 91 / 94;
		suitButtonLayoutParams.height = 94 * height / 1280;
		suitButtonLayoutParams.leftMargin = 10 * width / 720;
		
		suitButtonLayoutParams = (LinearLayout.LayoutParams) diamondsText.getLayoutParams();
		suitButtonLayoutParams.width = (94 * height / 1280) * 91 / 94;
		suitButtonLayoutParams.height = 94 * height / 1280;
		suitButtonLayoutParams.leftMargin = 10 * width / 720;
		
		suitButtonLayoutParams = (LinearLayout.LayoutParams) spadesText.getLayoutParams();
		suitButtonLayoutParams.width = (94 * height / 1280) * 91 / 94;
		suitButtonLayoutParams.height = 94 * height / 1280;
		suitButtonLayoutParams.leftMargin = 10 * width / 720;
		
		RelativeLayout.LayoutParams listscrollviewLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.horizontalScrollView).getLayoutParams();
		listscrollviewLayoutParams.topMargin = 20 * height / 1280;
		
		findViewById(R.id.CardList).getLayoutParams().height =  160 * height / 1280;
		
		// Card 1 has no left margin. Cards 2 to 13 each get a gap of 10/720 of the width before
		// them.
		LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardViews[0].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[1].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[2].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[3].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[4].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[5].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[6].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[7].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[8].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		
		cardParams = (LinearLayout.LayoutParams) cardViews[9].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[10].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[11].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		cardParams = (LinearLayout.LayoutParams) cardViews[12].getLayoutParams();
		cardParams.width = (150 * height / 1280) * 114 / 150;
		cardParams.height = 150 * height / 1280;
		cardParams.leftMargin = 10 * width / 720;
		
		RelativeLayout.LayoutParams btnContainerParams = (RelativeLayout.LayoutParams) findViewById(R.id.btnContainer).getLayoutParams();
		btnContainerParams.topMargin = 30 * height / 1280;
		
		this.buyButtonText.setPadding(0, 0, 0, 10 * height / 1280);
		LinearLayout.LayoutParams buyButtonLayoutParams = (LinearLayout.LayoutParams) buyButtonText.getLayoutParams();
		buyButtonLayoutParams.width = (76 * height / 1280) * 230 / 76;
		buyButtonLayoutParams.height = 76 * height / 1280;
		
		this.playNowText.setPadding(0, 0, 0, 10 * height / 1280);
		LinearLayout.LayoutParams playButtonLayoutParams = (LinearLayout.LayoutParams) playNowText.getLayoutParams();
		playButtonLayoutParams.width = (76 * height / 1280) * 230 / 76;
		playButtonLayoutParams.height = 76 * height / 1280;
		
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) findViewById(R.id.btnline).getLayoutParams();
		lineParams.height = 110 * height / 1280;
		lineParams.leftMargin = 20 * width / 720;
		lineParams.rightMargin = 20 * width / 720;
		
		buyButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		buyButtonText.setTypeface(Login.appTypeface);
		
		playNowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		playNowText.setTypeface(Login.appTypeface);
		
		buyCardMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		buyCardMsgText.setTypeface(Login.appTypeface);
		
		
		gameFramesLayoutParams = (RelativeLayout.LayoutParams) winnerFrame.getLayoutParams();
		gameFramesLayoutParams.width = (560 * height / 1280) * 700 / 560;
		gameFramesLayoutParams.height = 560 * height / 1280;
		
		RelativeLayout.LayoutParams winnerCardLayoutParams = (RelativeLayout.LayoutParams) winnerCardImage.getLayoutParams();
		winnerCardLayoutParams.width = (100 * height / 1280) * 76 / 100;
		winnerCardLayoutParams.height = 100 * height / 1280;
		winnerCardLayoutParams.leftMargin = 160 * width / 720;
		winnerCardLayoutParams.topMargin = 50 * height / 1280;
		
		winnerCardLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.UserProfileContainer).getLayoutParams();
		winnerCardLayoutParams.width = (175 * height / 1280) * 170 / 175;
		winnerCardLayoutParams.height = 175 * height / 1280;
		winnerCardLayoutParams.leftMargin = 40 * width / 720;
		winnerCardLayoutParams.topMargin = 60 * height / 1280;
		
		FrameLayout.LayoutParams profileImageLayoutParams = (FrameLayout.LayoutParams) winnerProfileImage.getLayoutParams();
		profileImageLayoutParams.width = (160 * height / 1280) * 155 / 160;
		profileImageLayoutParams.height = 160 * height / 1280;
		profileImageLayoutParams.bottomMargin = 2 * height / 1280;
		
		RelativeLayout.LayoutParams textMessageLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.textContainer).getLayoutParams();
		textMessageLayoutParams.topMargin = 60 * height / 1280;
		
		this.magicCollectText.setPadding(0, 0, 0, 10 * height / 1280);
		LinearLayout.LayoutParams magicCollectLayoutParams = (LinearLayout.LayoutParams) magicCollectText.getLayoutParams();
		magicCollectLayoutParams.width = (76 * height / 1280) * 230 / 76;
		magicCollectLayoutParams.height = 76 * height / 1280;
		magicCollectLayoutParams.topMargin = 20 * height / 1280;
		
		RelativeLayout.LayoutParams winnerContainerLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.WinnerContainer).getLayoutParams();
		winnerContainerLayoutParams.width = (249 * height / 1280) * 327 / 249;
		winnerContainerLayoutParams.height = 249 * height / 1280;
		
		profileImageLayoutParams = (FrameLayout.LayoutParams) userLossCardImage.getLayoutParams();
		profileImageLayoutParams.width = (89 * height / 1280) * 68 / 89;
		profileImageLayoutParams.height = 89 * height / 1280;
		profileImageLayoutParams.topMargin = 10 * height / 1280;
		
		profileImageLayoutParams = (FrameLayout.LayoutParams) userLossText.getLayoutParams();
		profileImageLayoutParams.bottomMargin = 32 * height / 1280;
		
		profileImageLayoutParams = (FrameLayout.LayoutParams) winnerRecycler.getLayoutParams();
		profileImageLayoutParams.width = (280 * height / 1280) * 650 / 280;
		profileImageLayoutParams.height = 280 * height / 1280;
		profileImageLayoutParams.topMargin = 280 * height / 1280;
		
		congratulationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		congratulationText.setTypeface(Login.appTypeface);
		
		magicCollectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		magicCollectText.setTypeface(Login.appTypeface);
		
		//title text
		titleText.setPadding(0, 5 * height/1280, 0, 0);
		FrameLayout.LayoutParams titleTextLayoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		titleTextLayoutParams.width = (81 * height / 1280) * 479 / 81;
		titleTextLayoutParams.height = 81 * height / 1280 ;
		
		FrameLayout.LayoutParams btnCloseLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		btnCloseLayoutParams.width = (68 * height / 1280) * 66 / 68;
		btnCloseLayoutParams.height = 68 * height / 1280;
		btnCloseLayoutParams.topMargin = 20 * height / 1280;
		
		// onCreate also calls applyTextStyles directly. A repeated call only sets the same values
		// again.
		applyTextStyles();
	}
	
	/**
	 * Sets fixed labels, text sizes from scale and the app typeface on the tabs, title and error
	 * text. The views must already be bound.
	 */
	private void applyTextStyles()
	{
		this.winnersButton.setText("Winners");
		this.buyCardButton.setText("Buy Card");
		this.myCardButton.setText("My Card");
		titleText.setText("Lucky Card");
		buyCardTitleText.setText("Buy Card");
		
		winnersButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
		winnersButton.setTypeface(Login.appTypeface);
		
		buyCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
		buyCardButton.setTypeface(Login.appTypeface);
		
		myCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
		myCardButton.setTypeface(Login.appTypeface);
		
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		titleText.setTypeface(Login.appTypeface);
		
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		errorText.setTypeface(Login.appTypeface);
		
	}
	

	/**
	 * All progress messages go through the one progressDialog created in onCreate, and
	 * hideProgress dismisses that same instance.
	 */
	private void  showProgress(String message)
	{
		CommonHelper.showDialog(this, progressDialog, message);
	}
	
	/**
	 * Clears the static uiHandler as soon as the screen finishes. onResume recreates it if the
	 * activity comes back.
	 */
	@Override
	public void finish() {
		super.finish();
		uiHandler=null;
	}

	/**
	 * Logs the message and shows it with an "Error: " prefix in an alert that has only an OK
	 * button.
	 */
	void showError(String _msg){
		DebugLog.log("Activity_LuckyDraw", "Error == " + _msg);
		showAlert("Error: " + _msg);
	}
	
	void showAlert(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setNeutralButton("OK", null);
			Log.d("Activity_LuckyDraw", "Showing alert dialog: " + message);
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * BillingHelper must see the purchase result first. Only results it does not claim go to the
	 * superclass. iabHelper is null until an LCS reply with buy_card arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		   Log.d("Activity_LuckyDraw", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		    	 if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) { 
			Log.d("Activity_LuckyDraw", "onActivityResult handled by BillingHelper.");
			return;
		}
	
		 super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * BillingHelper calls this when the flow started by the Buy button ends. Success consumes the
	 * purchase, which makes the product available to buy again, and reports it with storeOrder.
	 */
	BillingHelper.PurchaseFinishedListener mPurchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) 
		{
			Log.d("Activity_LuckyDraw", "Purchase finished: " + result + ", purchase: " + purchase);
			
			try {
				  
			if (result.isFailure())
			{
				selectedCard = "";
				// The redraw removes the highlighted card, since selectedCard was just cleared.
				// Codes map as "L" hearts, "F" clubs, "K" spades and "ivC" diamonds; any other
				// code leaves the highlight in place.
				if(selectedSuit.equals("L"))
				{
					selectHeartSuit();
				}
				else if(selectedSuit.equals("F"))
				{
					selectClubSuit();
				}
				else if(selectedSuit.equals("K"))
				{
					selectSpadeSuit();
				}
				else if(selectedSuit.equals("ivC"))
				{
					selectDiamondSuit();
				}
				new AlertDialog.Builder(Activity_LuckyDraw.this)
        		.setTitle("Retry Purchase")
        		.setMessage("Bonus Purchase failed\nOh No, Purchase Failed!\nPlease Try Again!")
        		.setPositiveButton("OK", new DialogInterface.OnClickListener()
        	    {
        	        public void onClick(DialogInterface dialog, int which)
        	        {        	        	
        	        }
        	    }).show();
        
				return;
			}
			
			Log.d("Activity_LuckyDraw", "Purchase successful.");
			String orderId = "";
			String signature = "";
			String purData = "";
			String token = "";
			orderId = purchase.getOrderId();
			signature = purchase.getSignature();
			purData = purchase.getOriginalJson();
			token = purchase.getToken();
			
			DebugLog.log("Activity_LuckyDraw", "Purchased "+purchase.getSku());
			// Consumption starts here and runs asynchronously. The store order below is sent
			// without waiting for it, and the result goes to mConsumeFinishedListener.
			iabHelper.consumeAsync(purchase, mConsumeFinishedListener);			
			// When the order id is empty, the purchase token is sent in the OrderId field instead.
			if(purchase.getOrderId().equals("")){
				sendStoreOrder(token,signature,purData);
			}
			else{
				sendStoreOrder(orderId,signature,purData);
				}		
				}catch(Exception e){
					DebugLog.log("Activity_LuckyDraw", "mPurchaseFinishedListener == EXP == " + e);
					e.printStackTrace();
				}
			}
	};
	
	
	/**
	 * Sends a storeOrder event with planId from the last buy_card, the purchase data and
	 * signature, and whatever selectedCard holds at this moment. StoreType is always "Other_plans"
	 * and det is always "android".
	 */
	void sendStoreOrder(String orderId, String signature,String purData)
	{

		try{
			
			JSONObject ob = new JSONObject();
			ob.put("UserId", GameState.userId);
			ob.put("det", "android");
			ob.put("PlanId", planId);
			ob.put("OrderId", orderId);
			ob.put("PurData", purData);
			ob.put("Signature", signature);
			ob.put("StoreType", "Other_plans");
			ob.put("card", selectedCard);

			JSONObject object = new JSONObject();
			
			object.put("data", ob);
			object.put("en", "storeOrder");
			SocketActivity.emitEvent("req",object);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	
	/**
	 * Runs after setup succeeds. If a purchase of inAppProductId is still owned, it is consumed
	 * here. This path sends no storeOrder.
	 */
	BillingHelper.QueryInventoryListener mGotInventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
			Log.d("Activity_LuckyDraw", "Query inventory finished.");	
			
			DebugLog.log("Activity_LuckyDraw","_PURCHASE QAFinishListener  : "+ inAppProductId);
			
			if (result.isFailure())
			{
				showError("Failed to query inventory: " + result);
				return;
			}
			else
			{
				if(inventory.hasPurchase(inAppProductId))
				{
					DebugLog.log("Activity_LuckyDraw", "_PURCHASE has purchase");
					iabHelper.consumeAsync(inventory.getPurchase(inAppProductId), mConsumeFinishedListener);
					
				}
				else
				{	
					Log.d("Activity_LuckyDraw", "Query inventory was successful.");
				}
			}
	}
	};
	
	/**
	 * Shared by the purchase and the inventory paths. Success only logs; failure shows an alert
	 * with the result.
	 */
	BillingHelper.ConsumeFinishedListener mConsumeFinishedListener = new BillingHelper.ConsumeFinishedListener() {
		  @Override
		  public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
			  Log.d("Activity_LuckyDraw", "Consumption finished. Purchase: " + purchase + ", result: " + result);
			    if (result.isSuccess()) {
			        Log.d("Activity_LuckyDraw", "Consumption successful. Provisioning.");
			    }
			    else {
			        showError("Error while consuming: " + result);
			         
			    }
			    Log.d("Activity_LuckyDraw", "End consumption flow.");
		  }
	};

	/**
	 * Each select*Suit method sets selectedSuit to its suit code and redraws all 13 card images
	 * with the plain drawables, which also clears any highlight selectCard drew. None of them
	 * touches selectedCard or clickability; callers clear the pick and call updateCardClickability
	 * where needed.
	 */
	public void selectHeartSuit()
	{
		selectedSuit= "L";
		for (int i = 0; i < cardViews.length; i++) 
			cardViews[i].setBackgroundResource(heartCards[i]);
	}

	public void selectClubSuit()
	{
		selectedSuit="F";
		for (int i = 0; i < cardViews.length; i++) 
			cardViews[i].setBackgroundResource(clubCards[i]);

	}
	public void selectSpadeSuit()
	{
		selectedSuit = "K";
		for (int i = 0; i < cardViews.length; i++) 
			cardViews[i].setBackgroundResource(spadeCards[i]);

	}
	public void selectDiamondSuit()
	{
		// Diamonds use the code "ivC" here, while selectCard builds diamond ids with "S" and
		// showWinnerCard reads "S" as diamonds.
		selectedSuit="ivC" ;
		for (int i = 0; i < cardViews.length; i++) 
			cardViews[i].setBackgroundResource(diamondCards[i]);

	}
	
	/**
	 * Parses a code like "L-12" and draws heartCards[11] on both the loss and the winner card
	 * image. "S" maps to diamonds, "K" to spades, "F" to clubs and "L" to hearts; any other prefix
	 * changes nothing. Only NumberFormatException is caught, so a code without "-", or with a
	 * number outside 1–13, throws to the caller; in the 235 branch that lands in its catch.
	 */
	public void showWinnerCard(String code)
	{
		try
		{
			String []str = code.split("-");
			if(str[0].equals("S"))
			{
				userLossCardImage.setBackgroundResource(diamondCards[Integer.parseInt(str[1]) - 1]);
				winnerCardImage.setBackgroundResource(diamondCards[Integer.parseInt(str[1]) - 1]);
			}
			else if(str[0].equals("K"))
			{
				userLossCardImage.setBackgroundResource(spadeCards[Integer.parseInt(str[1]) - 1]);
				winnerCardImage.setBackgroundResource(spadeCards[Integer.parseInt(str[1]) - 1]);
			}
			else if(str[0].equals("F"))
			{
				userLossCardImage.setBackgroundResource(clubCards[Integer.parseInt(str[1]) - 1]);
				winnerCardImage.setBackgroundResource(clubCards[Integer.parseInt(str[1]) - 1]);
			}
			else if(str[0].equals("L"))
			{
				userLossCardImage.setBackgroundResource(heartCards[Integer.parseInt(str[1]) - 1]);
				winnerCardImage.setBackgroundResource(heartCards[Integer.parseInt(str[1]) - 1]);
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The order is required: the layout before any lookup, then the lists, image options, dialog
	 * and cardViews array before createResponseHandler and bindViews, then sizing after binding.
	 * The first request goes out only after all of these are ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.act_luckydraw);
		
		socketClient = new SocketActivity();
		// Registers this screen with SocketActivity now. onResume also registers it again each
		// time the screen comes to the front.
		SocketActivity.setActivity(Activity_LuckyDraw.this);
		
		  purchasedCardIds = new ArrayList<String>();
		  winnerList = new ArrayList<LuckyDrawItem>();
		  // Profile pictures are cached on disk, stretched to exactly fit the view and drawn with
		  // rounded corners of radius 70.
		  imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(70)).build();
		  progressDialog = CommonHelper.createLoadingDialog(this);
		  cardViews = new ImageView[13];
		  
		  createResponseHandler();
		  bindViews();
		  applyTextStyles();
		  applyLayoutSizes();
		  
		  // Shown before any request; the 234 and 235 branches hide it.
		  showProgress("Please wait...");
		  final Intent intent = getIntent();
		  // A showWinner value of 1 opens Winners and sends DLW. Any other showWinner value sends
		  // no request and leaves the dialog showing. With no extra at all, LCS is requested.
		  if(intent.hasExtra("showWinner"))
		  {
			  if(intent.getIntExtra("showWinner", 0) == 1)
			  {
				  	myCardFrame.setVisibility(View.INVISIBLE);
					buyCardFrame.setVisibility(View.INVISIBLE);
					winnerFrame.setVisibility(View.VISIBLE);
					myCardButton.setSelected(false);
					buyCardButton.setSelected(false);
					winnersButton.setSelected(true);
					requestWinners();
			  }
		  }
		  else
		  {
			  requestLuckyCardInfo();
		  }
		
	}
	
	/**
	 * Every click first hides errorText, then the handler dispatches on the view id.
	 */
	@Override
	public void onClick(View v) 
	{	
		
		errorText.setVisibility(View.INVISIBLE);
		
		switch (v.getId()) 
		{
		case R.id.btnClose:
			// A callNext value of 1 sends message 1316 to home.mainHandler before closing, but
			// only when that handler exists. Close always finishes the screen.
			final Intent intent = getIntent();
			if (intent.hasExtra("callNext")) {
				if (intent.getExtras().getInt("callNext") == 1) {
					Message msg = new Message();
					msg.what = 1316;
					if (home.mainHandler != null)
						home.mainHandler.sendMessage(msg);
				}
			}
			finish();
			break;
			
		// Only switches frames and sends no request, so the tab shows the data last loaded.
		case R.id.btnMyCard:
			
			myCardFrame.setVisibility(View.VISIBLE);
			buyCardFrame.setVisibility(View.INVISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(true);
			buyCardButton.setSelected(false);
			winnersButton.setSelected(false);
			
			break;
		// Buy Card always reopens on hearts and redoes the dimming. selectedCard is left as it
		// was, though the redraw removes its highlight.
		case R.id.btnBuyCard:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.VISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(true);
			winnersButton.setSelected(false);
			
			selectHeartSuit();
			updateCardClickability();
			
			// The tapped suit's button gets the plural-named drawable and the others the singular
			// one; each suit handler below follows this pattern.
			heartsText.setBackgroundResource(R.drawable.hearts);
			diamondsText.setBackgroundResource(R.drawable.diamond);
			spadesText.setBackgroundResource(R.drawable.spade);
			clubsText.setBackgroundResource(R.drawable.club);
			
			break;
		// Every tap on Winners sends a fresh DLW request.
		case R.id.btnWinner:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.INVISIBLE);
			winnerFrame.setVisibility(View.VISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(false);
			winnersButton.setSelected(true);
			
			requestWinners();
			
			break;
		// The Buy Card title does exactly what the Buy Card tab does.
		case R.id.txtBuyCard:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.VISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(true);
			winnersButton.setSelected(false);
			
			selectHeartSuit();
			updateCardClickability();
			
			heartsText.setBackgroundResource(R.drawable.hearts);
			diamondsText.setBackgroundResource(R.drawable.diamond);
			spadesText.setBackgroundResource(R.drawable.spade);
			clubsText.setBackgroundResource(R.drawable.club);
			
			break;
		case R.id.txtHeart:
			// Each suit tap clears the pick before switching suits, so a card from the old suit
			// can't be bought as if it were in the new one.
			selectedCard = "";
			selectHeartSuit();
			updateCardClickability();
			heartsText.setBackgroundResource(R.drawable.hearts);
			diamondsText.setBackgroundResource(R.drawable.diamond);
			spadesText.setBackgroundResource(R.drawable.spade);
			clubsText.setBackgroundResource(R.drawable.club);
			break;
			
		case R.id.txtClub:
			selectedCard = "";
			selectClubSuit();
			updateCardClickability();
			heartsText.setBackgroundResource(R.drawable.heart);
			diamondsText.setBackgroundResource(R.drawable.diamond);
			spadesText.setBackgroundResource(R.drawable.spade);
			clubsText.setBackgroundResource(R.drawable.clubs);
			break;
			
		case R.id.txtDaimond:
			selectedCard = "";
			selectDiamondSuit();
			updateCardClickability();
			heartsText.setBackgroundResource(R.drawable.heart);
			diamondsText.setBackgroundResource(R.drawable.diamonds);
			spadesText.setBackgroundResource(R.drawable.spade);
			clubsText.setBackgroundResource(R.drawable.club);
			break;
			
		case R.id.txtSpade:
			selectedCard = "";
			selectSpadeSuit();
			updateCardClickability();
			heartsText.setBackgroundResource(R.drawable.heart);
			diamondsText.setBackgroundResource(R.drawable.diamond);
			spadesText.setBackgroundResource(R.drawable.spades);
			clubsText.setBackgroundResource(R.drawable.club);
			break;
			
		// Views card1 to card13 map to card numbers 1 to 13 of the current suit.
		case R.id.card1:
			selectCard(1);
			break;
			
		case R.id.card2:
			selectCard(2);
			break;
			
		case R.id.card3:
			selectCard(3);
			break;
			
		case R.id.card4:
			selectCard(4);
			break;
			
		case R.id.card5:
			selectCard(5);
			break;
			
		case R.id.card6:
			selectCard(6);
			break;
			
		case R.id.card7:
			selectCard(7);
			break;
			
		case R.id.card8:
			selectCard(8);
			break;
			
		case R.id.card9:
			selectCard(9);
			break;
			
		case R.id.card10:
			selectCard(10);
			break;
			
		case R.id.card11:
			selectCard(11);
			break;
			
		case R.id.card12:
			selectCard(12);
			break;
			
		case R.id.card13:
			selectCard(13);
			break;
			
		// Needs a pick. The Google Play flow starts with purchaseRequestCode, and its result
		// reaches BillingHelper through onActivityResult and then mPurchaseFinishedListener. With
		// no helper a "Null" toast shows; with no pick, MessagePopup opens with index 22.
		case R.id.txtBuy:
			if(selectedCard.length() > 0)
			{
				if (iabHelper != null) {
					try {
						iabHelper.launchPurchaseFlow(Activity_LuckyDraw.this,inAppProductId, purchaseRequestCode,mPurchaseFinishedListener);
							} catch (Exception e) { 
							new AlertDialog.Builder(Activity_LuckyDraw.this)
								.setTitle("Problem in IAB")
								.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
								.setCancelable(false)
								.setPositiveButton("Ok",new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,int which) 
									{
									}
								}).create().show();
							}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				 Intent intent1=new Intent(Activity_LuckyDraw.this, MessagePopup.class);
	        	 intent1.putExtra("index", 22);
	        	 startActivity(intent1);
			}
			break;
			
		case R.id.txtPlayNow:
			DebugLog.log("Activity_LuckyDraw", "PlayNow onclick() " );
			
			// When playProgress equals currentTournament and a card is picked, LCS is sent with
			// the card to claim it free. Progress then resets locally to 0 without waiting for a
			// reply: with a target of 5 the label becomes "Play Now" and "(0/5)", but a target of
			// 0 gives "Get Free" and "(0/0)".
			if (playProgress == SPreferenceManager.currentTournament) 
			{
				if(selectedCard.length() > 0)
				{
					try{
						JSONObject ob = new JSONObject();
						ob.put("userId",  GameState.userId);
						ob.put("card",  selectedCard);
						JSONObject object = new JSONObject();
						object.put("data", ob);
						object.put("en","LCS");
						SocketActivity.emitEvent("req",object);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					 playProgress = 0;
					 if(playProgress == SPreferenceManager.currentTournament)
						{
							playNowText.setText("Get Free");
						}
						else
						{
							playNowText.setText("Play Now");
						}
					 playNowMsgText.setText("("+playProgress+"/"+SPreferenceManager.currentTournament+")");
				}
				else
				{
					Intent intent1=new Intent(Activity_LuckyDraw.this, MessagePopup.class);
		        	 intent1.putExtra("index", 22);
		        	 startActivity(intent1);
				}
			} 
			else 
			{
				// Progress short of the target sends message 233 to home.mainHandler and finishes
				// the screen. If that handler is null, the tap only logs.
				DebugLog.log("Activity_LuckyDraw", "PlayNow onclick() else" );
				if (home.mainHandler != null) {
					DebugLog.log("Activity_LuckyDraw", "PlayNow onclick() !=null " );
					Message msg = new Message();
					msg.what = 233;
					home.mainHandler.sendMessage(msg);
					finish();
				}
			}
			break;
			
		// Sends "clucky" with userId and disables Collect at once, so another tap can't send it
		// again. The next 235 reply re-enables it only when isc is 0.
		case R.id.MagicCollect:
			try
			{
				JSONObject ob = new JSONObject();
				ob.put("userId",  GameState.userId);
				JSONObject object = new JSONObject();
				object.put("data", ob);
				object.put("en","clucky");
				SocketActivity.emitEvent("req",object);
				magicCollectText.setClickable(false);
				magicCollectText.setAlpha(0.5f);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		
			break;
		}
	}
	
	/**
	 * Clears selectedCard and redraws the current suit to drop any earlier highlight, then draws
	 * the highlighted image for the tapped card and builds the id. For example, diamonds card 7
	 * draws diamondSelectedCards[6] and sets "S-7". If selectedSuit matches no code, selectedCard
	 * stays "".
	 */
	private void selectCard(int cardNum)
	{//as suit selected
		 DebugLog.log("Activity_LuckyDraw", "SetCard No "+cardNum );
		 selectedCard = "";
		 cardNum -= 1;//zero-based index of the card
		if (selectedSuit.equals("F"))
		{
			selectClubSuit();
			DebugLog.log("Activity_LuckyDraw", "SetCard No F");
			cardViews[cardNum].setBackgroundResource(clubSelectedCards[cardNum]);
			cardNum += 1;//back to card number
			selectedCard = "F-"+cardNum;
		}
		else if(selectedSuit .equals("L"))
		{
			selectHeartSuit();
			DebugLog.log("Activity_LuckyDraw", "SetCard No L");
			cardViews[cardNum].setBackgroundResource((heartSelectedCards[cardNum]));
			cardNum += 1;
			selectedCard = "L-"+cardNum;
		}
		else if(selectedSuit.equals("ivC"))
		{
			selectDiamondSuit();
			DebugLog.log("Activity_LuckyDraw", "SetCard No ivC");
			cardViews[cardNum].setBackgroundResource((diamondSelectedCards[cardNum]));
			cardNum += 1;
			selectedCard = "S-"+cardNum;
		}

		else if(selectedSuit.equals("K"))
		{
			selectSpadeSuit();
			DebugLog.log("Activity_LuckyDraw", "SetCard No K");
			cardViews[cardNum].setBackgroundResource((spadeSelectedCards[cardNum]));
			cardNum += 1; 
			selectedCard = "K-"+cardNum;
		}
	}

	/**
	 * Rebuilds uiHandler if it is null. On every resume it then points socketClient's activity,
	 * context and handler, and SocketActivity.setActivity, back at this screen.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(uiHandler == null)
		{
			createResponseHandler();
		}
		socketClient.activity = this;
		socketClient.context = this;
		socketClient.setHandler(uiHandler);
		SocketActivity.setActivity(Activity_LuckyDraw.this);
	}
	
}
