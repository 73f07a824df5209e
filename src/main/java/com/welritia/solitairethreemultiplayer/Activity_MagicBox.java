/*
 * Shows a pop-up with five reward plans and five timed stages, fills it from a server reply, and
 * lets the user close it or send a collect request. onCreate inflates the layout, builds the
 * message handler, binds the views into five-slot arrays and emits a GMBS request through
 * SocketActivity. It then sets the collect button state and stage markers from fields of home and
 * scales every view to the screen. Replies arrive as Message objects on the static messageHandler,
 * whose codes decide whether to enable collection, fill the plan texts, or show or hide a
 * reconnecting dialog. Each array holds indexes 0 to 4, one slot per plan or stage, and the layout
 * and message code read them only after bindViews has filled them.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the close image and the collect text, choosing the action by view id in
 * onClick.
 */
public class Activity_MagicBox extends Activity implements
		View.OnClickListener {

	TextView collectButton;
	TextView titleText;
	ImageView closeButton;
	ImageView dailyRewardImage;
	/**
	 * Stage markers; the first home.magicStage of them are made visible in onCreate and again on
	 * message code 236.
	 */
	ImageView[] timeStatusImages;
	/**
	 * Plan tile backgrounds; the tile at index home.comboCount gets the selected background in
	 * onCreate.
	 */
	RelativeLayout[] planContainers;
	ImageView[] claimImages;
	ImageView[] planIcons;
	LinearLayout[] magicAndCoinContainers;
	/**
	 * Coin and magic texts are hidden when their reward is 0, and time texts show whole minutes,
	 * all from message code 237.
	 */
	TextView[] coinTexts;
	TextView[] magicTexts;
	TextView[] timeTexts;
	/**
	 * Static, so it can be reached as Activity_MagicBox.progressBarBg; assigned in bindViews, and
	 * its image level is set from home.elapsedSeconds in onCreate.
	 */
	public static ImageView progressBarBg;
	
	/**
	 * Created once in onCreate, shown on message code 1888 and dismissed on 1889.
	 */
	private ProgressDialog progressDialog;
	SocketActivity connection;
	/**
	 * Static and replaced on each initMessageHandler call; onResume rebuilds it only when it is
	 * null and then hands it to connection.
	 */
	public static Handler messageHandler;
	
	/**
	 * Sizes are fractions of a 1280-pixel-high reference: a height becomes deviceHeight * n / 1280
	 * in integer math, and most widths are derived from that height by a fixed ratio so each image
	 * keeps its shape. It needs bindViews to have run first, because it reads the view arrays,
	 * collectButton, titleText and closeButton without null checks.
	 */
	private void resizeViews() {
		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;

		ViewGroup.LayoutParams llParams = findViewById(
				R.id.mainContainer).getLayoutParams();
		// On a 1920-pixel-high screen this is 1920 * 600 / 1280 = 900 pixels; the width is
		// multiplied by 720/720, so it stays the full screen width.
		llParams.height = (int) (deviceHeight * 600 / 1280);
		llParams.width = (int) (deviceWidth * 720 / 720);

		ViewGroup.LayoutParams flParams = findViewById(R.id.layoutcontainer)
				.getLayoutParams();
		flParams.height = (int) (deviceHeight * 600 / 1280);
		
		// ======================= Progress Container 1 ============================

		 RelativeLayout.LayoutParams flParams2 = (RelativeLayout.LayoutParams) ((FrameLayout) findViewById(R.id.Progresscontainer1))
      			.getLayoutParams();
      	// On a 1920-high screen the bar is 1920*25/1280 = 37 pixels high (37.5 truncated),
      	// 37*636/25 = 941 wide, with a top margin of 180.
      	flParams2.height = (int) (deviceHeight * 25 / 1280);
      	flParams2.width = flParams2.height * 636 / 25;
      	flParams2.topMargin = (int) (deviceHeight * 120 / 1280);
      	
      	FrameLayout.LayoutParams timeTxtParams1 = (FrameLayout.LayoutParams) timeTexts[0]
      			.getLayoutParams();
      	
      	FrameLayout.LayoutParams timeTxtParams2 = (FrameLayout.LayoutParams) timeTexts[1]
      			.getLayoutParams();
      	// Left margins place the labels along the bar as fractions of its 636-unit reference
      	// width: with a width of 941 this gives 941*140/636 = 207 pixels. Only the second, third
      	// and fourth labels are shifted here.
      	timeTxtParams2.leftMargin = flParams2.width * 140 / 636;
      	
      	FrameLayout.LayoutParams timeTxtParams3 = (FrameLayout.LayoutParams) timeTexts[2]
      			.getLayoutParams();
      	timeTxtParams3.leftMargin = flParams2.width * 280 / 636;
      	
      	FrameLayout.LayoutParams timeTxtParams4 = (FrameLayout.LayoutParams) timeTexts[3]
      			.getLayoutParams();
      	timeTxtParams4.leftMargin = flParams2.width * 400 / 636;
      	
      	FrameLayout.LayoutParams timeTxtParams5 = (FrameLayout.LayoutParams) timeTexts[4]
      			.getLayoutParams();
      	
		// ======================= End ====================================================

		// ======================= Progress Container ================================
		RelativeLayout.LayoutParams flParams1 = (RelativeLayout.LayoutParams) ((FrameLayout) findViewById(R.id.Progresscontainer))
				.getLayoutParams();
		// Same size as the first bar but 160/1280 down instead of 120/1280, so on a 1920-high
		// screen it sits at 240 pixels rather than 180.
		flParams1.height = (int) (deviceHeight * 25 / 1280);
		flParams1.width = flParams1.height * 636 / 25;
		flParams1.topMargin = (int) (deviceHeight * 160 / 1280);

		// Each marker is 23/1280 of the height with a 20:23 shape and is inset 2/25 of the bar
		// height from its top. Left offsets are 46, 175, 310, 444 and 574 of the bar's 636 units;
		// at height 1920 the first marker is 34 by 29 at left 68, top 2.
		FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) timeStatusImages[0].getLayoutParams();
		imgParams.height = (int) (deviceHeight * 23 / 1280);
		imgParams.width = imgParams.height * 20 / 23;
		imgParams.topMargin = flParams1.height * 2 / 25;
		imgParams.leftMargin = flParams1.width * 46 / 636;
 
		FrameLayout.LayoutParams imgParams2 = (FrameLayout.LayoutParams) timeStatusImages[1].getLayoutParams();
		imgParams2.height = (int) (deviceHeight * 23 / 1280);
		imgParams2.width = imgParams2.height * 20 / 23;
		imgParams2.topMargin = flParams1.height * 2 / 25;
		imgParams2.leftMargin = flParams1.width * 175 / 636;
		
		FrameLayout.LayoutParams imgParams3 = (FrameLayout.LayoutParams) timeStatusImages[2].getLayoutParams();
		imgParams3.height = (int) (deviceHeight * 23 / 1280);
		imgParams3.width = imgParams3.height * 20 / 23;
		imgParams3.topMargin = flParams1.height * 2 / 25;
		imgParams3.leftMargin = flParams1.width * 310 / 636;
		
		FrameLayout.LayoutParams imgParams4 = (FrameLayout.LayoutParams) timeStatusImages[3].getLayoutParams();
		imgParams4.height = (int) (deviceHeight * 23 / 1280);
		imgParams4.width = imgParams4.height * 20 / 23;
		imgParams4.topMargin = flParams1.height * 2 / 25;
		imgParams4.leftMargin = flParams1.width * 444 / 636;
		
		FrameLayout.LayoutParams imgParams5 = (FrameLayout.LayoutParams) timeStatusImages[4].getLayoutParams();
		imgParams5.height = (int) (deviceHeight * 23 / 1280);
		imgParams5.width = imgParams5.height * 20 / 23;
		imgParams5.topMargin = flParams1.height * 2 / 25;
		imgParams5.leftMargin = flParams1.width * 574 / 636;

		// ======================================================================================================
		
		// ======================= magic plan================================
		RelativeLayout.LayoutParams alparams = (RelativeLayout.LayoutParams) findViewById(R.id.AllPlanContainer).getLayoutParams();
		alparams.topMargin = (int) (deviceHeight * 40 / 1280);
				
		// =================== MagicPlan 1 =========================================
		LinearLayout.LayoutParams RlParam1 =  (LinearLayout.LayoutParams) planContainers[0].getLayoutParams();
		RlParam1.height = (int) (deviceHeight * 150 / 1280);
		RlParam1.width = RlParam1.height * 123 / 150;

		RelativeLayout.LayoutParams llParams3 = (RelativeLayout.LayoutParams) planIcons[0].getLayoutParams();
		llParams3.height = (int) (deviceHeight * 100 / 1280);
		llParams3.width = llParams3.height * 100 / 100;
		
		RelativeLayout.LayoutParams rlParam1 =  (RelativeLayout.LayoutParams) magicAndCoinContainers[0].getLayoutParams();
		rlParam1.bottomMargin = (int) (deviceHeight * 10 / 1280);

		LinearLayout.LayoutParams ulparam1 =  (LinearLayout.LayoutParams) coinTexts[0].getLayoutParams();
		// 1/1280 of the height truncates to 0 on screens under 1280 pixels high, so these margins
		// only appear on taller screens.
		ulparam1.topMargin = (int) (deviceHeight * 1 / 1280);

		LinearLayout.LayoutParams ulparam2 =  (LinearLayout.LayoutParams) magicTexts[0].getLayoutParams();
		ulparam2.topMargin = (int) (deviceHeight * 1 / 1280);

		// =================== MagicPlan 2 =========================================

		LinearLayout.LayoutParams RlParam2 =  (LinearLayout.LayoutParams) planContainers[1].getLayoutParams();
		RlParam2.height = (int) (deviceHeight * 150 / 1280);
		RlParam2.width = RlParam2.height * 123 / 150;

		RelativeLayout.LayoutParams llParams2 = (RelativeLayout.LayoutParams) planIcons[1].getLayoutParams();
		llParams2.height = (int) (deviceHeight * 100 / 1280);
		llParams2.width = llParams2.height * 100 / 100;

		RelativeLayout.LayoutParams rlParam2 =  (RelativeLayout.LayoutParams) magicAndCoinContainers[1].getLayoutParams();
		rlParam2.bottomMargin = (int) (deviceHeight * 10 / 1280);

		LinearLayout.LayoutParams ulparam3 =  (LinearLayout.LayoutParams) coinTexts[1].getLayoutParams();
		ulparam3.topMargin = (int) (deviceHeight * 1 / 1280);

		LinearLayout.LayoutParams ulparam4 =  (LinearLayout.LayoutParams) magicTexts[1].getLayoutParams();
		ulparam4.topMargin = (int) (deviceHeight * 1 / 1280);

		// =================== MagicPlan 3 =========================================
		LinearLayout.LayoutParams RlParam3 =  (LinearLayout.LayoutParams) planContainers[2].getLayoutParams();
		RlParam3.height = (int) (deviceHeight * 150 / 1280);
		RlParam3.width = RlParam3.height * 123 / 150;

		RelativeLayout.LayoutParams llParams4 = (RelativeLayout.LayoutParams) planIcons[2].getLayoutParams();
		llParams4.height = (int) (deviceHeight * 100 / 1280);
		llParams4.width = llParams4.height * 100 / 100;

		RelativeLayout.LayoutParams rlParam3 =  (RelativeLayout.LayoutParams) magicAndCoinContainers[2].getLayoutParams();
		rlParam3.bottomMargin = (int) (deviceHeight * 10 / 1280);

		LinearLayout.LayoutParams ulparam5 =  (LinearLayout.LayoutParams) coinTexts[2].getLayoutParams();
		ulparam5.topMargin = (int) (deviceHeight * 1 / 1280);

		LinearLayout.LayoutParams ulparam6 =  (LinearLayout.LayoutParams) magicTexts[2].getLayoutParams();
		ulparam6.topMargin = (int) (deviceHeight * 1 / 1280);

		// =================== MagicPlan 4 =========================================

		LinearLayout.LayoutParams RlParam4 =  (LinearLayout.LayoutParams) planContainers[3].getLayoutParams();
		RlParam4.height = (int) (deviceHeight * 150 / 1280);
		RlParam4.width = RlParam4.height * 123 / 150;

		RelativeLayout.LayoutParams llParams5 = (RelativeLayout.LayoutParams) planIcons[3].getLayoutParams();
		llParams5.height = (int) (deviceHeight * 100 / 1280);
		llParams5.width = llParams5.height * 100 / 100;

		RelativeLayout.LayoutParams rlParam4 =  (RelativeLayout.LayoutParams) magicAndCoinContainers[3].getLayoutParams();
		rlParam4.bottomMargin = (int) (deviceHeight * 10 / 1280);

		LinearLayout.LayoutParams ulparam7 =  (LinearLayout.LayoutParams) coinTexts[3].getLayoutParams();
		ulparam7.topMargin = (int) (deviceHeight * 1 / 1280);

		LinearLayout.LayoutParams ulparam8 =  (LinearLayout.LayoutParams) magicTexts[3].getLayoutParams();
		ulparam8.topMargin = (int) (deviceHeight * 1 / 1280);

		// =================== MagicPlan 5 =========================================

		LinearLayout.LayoutParams RlParam5 =  (LinearLayout.LayoutParams) planContainers[4].getLayoutParams();
		RlParam5.height = (int) (deviceHeight * 150 / 1280);
		RlParam5.width = RlParam5.height * 123 / 150;

		RelativeLayout.LayoutParams llParams6 = (RelativeLayout.LayoutParams) planIcons[4].getLayoutParams();
		llParams6.height = (int) (deviceHeight * 100 / 1280);
		llParams6.width = llParams6.height * 100 / 100;

		RelativeLayout.LayoutParams rlParam5 =  (RelativeLayout.LayoutParams) magicAndCoinContainers[4].getLayoutParams();
		rlParam5.bottomMargin = (int) (deviceHeight * 10 / 1280);

		LinearLayout.LayoutParams ulparam9 =  (LinearLayout.LayoutParams) coinTexts[4].getLayoutParams();
		ulparam9.topMargin = (int) (deviceHeight * 1 / 1280);

		LinearLayout.LayoutParams ulparam10 =  (LinearLayout.LayoutParams) magicTexts[4].getLayoutParams();
		ulparam10.topMargin = (int) (deviceHeight * 1 / 1280);
		
		collectButton.setPadding(0, 0, 0, (int) (deviceHeight * 5 / 1280));
				// =======================collectButton================================
		RelativeLayout.LayoutParams  llparams = (RelativeLayout.LayoutParams ) collectButton.getLayoutParams();
		// 60/1280 high with a 223:60 shape; at height 1920 that is 90 by 334.
		llparams.height = (int) (deviceHeight * 60 / 1280);
		llparams.width = llparams.height * 223 / 60;
		llparams.topMargin = (int) (deviceHeight * 40 / 1280);

		// =====================================================================

		// ========================title================================

		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		// 81/1280 high with a 479:81 shape: 121 by 715 at height 1920.
		titleParams.height = (int) (deviceHeight * 81 / 1280);
		titleParams.width = titleParams.height * 479 / 81;
		// ==========================================================================

		// =========================Close button================================
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.height = (int) (deviceHeight * 68 / 1280);
		// The 66:68 ratio makes the close image slightly narrower than it is tall.
		closeParams.width = closeParams.height * 66 / 68;
		
		// Text sizes are given in raw pixels from scaledHeight, so font size follows screen
		// height, not density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(25));
		titleText.setTypeface(Login.appTypeface);
		
		try{
		// An exception from any slot ends the loop, so later slots keep their layout text size and
		// typeface, but the collect button below is still styled.
		for(int i=0;i<5;i++){
		timeTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(16));
		timeTexts[i].setTypeface(Login.appTypeface);
		magicTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(16));
		magicTexts[i].setTypeface(Login.appTypeface);
		coinTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(16));
		coinTexts[i].setTypeface(Login.appTypeface);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(25));
		collectButton.setTypeface(Login.appTypeface);

	}
	
	/**
	 * The Handler is created on the main thread in onCreate and uses that thread's looper, so no
	 * message is handled before onCreate returns. By then bindViews has filled the arrays that the
	 * branches index.
	 */
	private void initMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				try {
					// Code 236 reveals the first home.magicStage markers and enables the collect
					// button at full opacity. Each index has its own try, so a stage count above 5
					// only prints a trace for the extra indexes.
					if (msg.what == 236) {
						for(int i=0;i<home.magicStage;i++){
							try{
								timeStatusImages[i].setVisibility(View.VISIBLE);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						collectButton.setClickable(true);
						collectButton.setAlpha(1.0f);
					}else if(msg.what == 237){
						
						try {
							// Code 237 expects msg.obj text shaped as
							// {"data":{"bonus":[{"m":n,"c":n},...],"time":[...]}}. A reward of 0
							// hides its text with GONE, and any other value writes text such as "3
							// Magics"; nothing here makes a hidden text visible again.
							JSONObject data = new JSONObject(msg.obj.toString());
							DebugLog.log("Activity_MagicBox",
									"GMBS EVENT RECEIVED...................! "+data);					
							JSONArray magicBonus = data.getJSONObject("data").getJSONArray("bonus");
							for(int i=0;i<magicBonus.length();i++){ 
								JSONObject magic = magicBonus.getJSONObject(i);
								if(magic.getInt("m") == 0){
									magicTexts[i].setVisibility(View.GONE);
								}else{
									magicTexts[i].setText(""+magic.getInt("m")+" Magics");
								}
								
								if(magic.getInt("c") == 0){
									coinTexts[i].setVisibility(View.GONE);	
								}else{
									coinTexts[i].setText(""+magic.getInt("c")+" Coins");
								}
							}
							
							JSONArray timeBonus = data.getJSONObject("data").getJSONArray("time");
							for(int i =0;i<timeBonus.length();i++){
								// Seconds become whole minutes by integer division: 90 gives "1
								// Minutes", 3600 gives "60 Minutes". More than five entries in
								// either array index past the views and land in the outer catch
								// after the first five are written.
								timeTexts[i].setText(""+timeBonus.getInt(i)/60+" Minutes");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if (msg.what == 1888) {
						showReconnecting();
					} else if (msg.what == 1889) {
						dismissProgress();
					}
				} catch (Exception e) {
					DebugLog.log("Activity_MagicBox", "== EXP == " + e);
					e.printStackTrace();
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});
	}
	
	private void dismissProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	private void showReconnecting() {
		CommonHelper.showDialog(this, this.progressDialog, "Reconnecting...");
	}
	
	// Scales a size given for a 1280px-high screen to this screen's height
		public float scaledHeight(int height) {
			float returnVal = 0;
			int deviceHeight = getResources().getDisplayMetrics().heightPixels;
			// The product is computed as an int and truncated before becoming a float: 1920 * 25 /
			// 1280 gives 37.0, not 37.5.
			returnVal = deviceHeight * height / 1280;
			return returnVal;
		}
	
	/**
	 * Allocates the five-slot arrays and fills them in plan order 1 to 5 from the act_magicbox
	 * layout. It must run after setContentView, and before resizeViews and any message handling,
	 * because those read these fields directly.
	 */
	public void bindViews() {
		planContainers = new RelativeLayout[5];
		claimImages = new ImageView[5];
		planIcons = new ImageView[5];
		magicAndCoinContainers = new LinearLayout[5];
		coinTexts = new TextView[5]; 
		magicTexts = new TextView[5];
		timeTexts = new TextView[5];
		timeStatusImages = new ImageView[5];
		
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		
		progressBarBg = (ImageView) findViewById(R.id.progressbarbg);
		

		planContainers[0] = (RelativeLayout) findViewById(R.id.planContainer1);
		planContainers[1] = (RelativeLayout) findViewById(R.id.planContainer2);
		planContainers[2] = (RelativeLayout) findViewById(R.id.planContainer3);
		planContainers[3] = (RelativeLayout) findViewById(R.id.planContainer4);
		planContainers[4] = (RelativeLayout) findViewById(R.id.planContainer5);


		claimImages[0] = (ImageView) findViewById(R.id.imgClaim1);
		claimImages[1] = (ImageView) findViewById(R.id.imgClaim2);
		claimImages[2] = (ImageView) findViewById(R.id.imgClaim3);
		claimImages[3] = (ImageView) findViewById(R.id.imgClaim4);
		claimImages[4] = (ImageView) findViewById(R.id.imgClaim5);
		
		
		planIcons[0] = (ImageView) findViewById(R.id.icnMagicPlan);
		planIcons[1] = (ImageView) findViewById(R.id.icnMagicPlan2);
		planIcons[2] = (ImageView) findViewById(R.id.icnMagicPlan3);
		planIcons[3] = (ImageView) findViewById(R.id.icnMagicPlan4);
		planIcons[4] = (ImageView) findViewById(R.id.icnMagicPlan5);
		

		magicAndCoinContainers[0] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer1);
		magicAndCoinContainers[1] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer2);
		magicAndCoinContainers[2] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer3);
		magicAndCoinContainers[3] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer4);
		magicAndCoinContainers[4] = (LinearLayout) findViewById(R.id.MagicAndCoinContainer5);
		

		timeTexts[0] = (TextView) findViewById(R.id.txtTime1);
		timeTexts[1] = (TextView) findViewById(R.id.txtTime2);
		timeTexts[2] = (TextView) findViewById(R.id.txtTime3);
		timeTexts[3] = (TextView) findViewById(R.id.txtTime4);
		timeTexts[4] = (TextView) findViewById(R.id.txtTime5);

		timeStatusImages[0] = (ImageView) findViewById(R.id.timestatus1);
		timeStatusImages[1] = (ImageView) findViewById(R.id.timestatus2);
		timeStatusImages[2] = (ImageView) findViewById(R.id.timestatus3);
		timeStatusImages[3] = (ImageView) findViewById(R.id.timestatus4);
		timeStatusImages[4] = (ImageView) findViewById(R.id.timestatus5);
		
		coinTexts[0] = (TextView) findViewById(R.id.txtCoins1);
		coinTexts[1] = (TextView) findViewById(R.id.txtCoins2);
		coinTexts[2] = (TextView) findViewById(R.id.txtCoins3);
		coinTexts[3] = (TextView) findViewById(R.id.txtCoins4);
		coinTexts[4] = (TextView) findViewById(R.id.txtCoins5);

		magicTexts[0] = (TextView) findViewById(R.id.txtMagic);
		magicTexts[1] = (TextView) findViewById(R.id.txtMagic2);
		magicTexts[2] = (TextView) findViewById(R.id.txtMagic3);
		magicTexts[3] = (TextView) findViewById(R.id.txtMagic4);
		magicTexts[4] = (TextView) findViewById(R.id.txtMagic5);
		
		// The button text is fixed here, while its clickable state and opacity are set in onCreate
		// and on message code 236.
		collectButton = (TextView) findViewById(R.id.txtCollectClaimDR);
		collectButton.setOnClickListener(this);
		collectButton.setText("Collect Bonus");
		
		titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText("Magic Box");
		
		dailyRewardImage =(ImageView) findViewById(R.id.imgDailyReward);
	}
	
	/**
	 * Emits {"data":{"userId":...},"en":"GMBS"} under "req" through SocketActivity.emitEvent. Any
	 * exception is only printed, and the plan texts then keep their layout defaults.
	 */
	public void requestMagicBox(){
		try {
			DebugLog.log("Activity_MagicBox",
					"GMBS Event sent................!");			
			
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);

			JSONObject jobj = new JSONObject();
			jobj.put("data", data);
			jobj.put("en", "GMBS");

			SocketActivity.emitEvent("req", jobj);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			finish();
			break;
			
		// Sends the same payload shape with event name GMBB, then closes the screen at once
		// without waiting for a reply. finish runs even when building or sending the request
		// throws.
		case R.id.txtCollectClaimDR:
			try {
				JSONObject data = new JSONObject();
				data.put("userId", GameState.userId);

				JSONObject jobj = new JSONObject();
				jobj.put("data", data);
				jobj.put("en", "GMBB");

				SocketActivity.emitEvent("req", jobj);
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because every findViewById there reads from it.
		setContentView(R.layout.act_magicbox);
		progressDialog = CommonHelper.createLoadingDialog(this);
		connection = new SocketActivity();
		// Registers this activity with SocketActivity now; onResume repeats this and also hands
		// over the handler.
		SocketActivity.setActivity(this);
		initMessageHandler();
		bindViews();
		requestMagicBox();
		// The collect button starts enabled only when home.isAnimating is true, and is otherwise
		// unclickable at half opacity until message code 236 enables it.
		if(home.isAnimating){
			collectButton.setClickable(true);
			collectButton.setAlpha(1.0f);
		}else{
			collectButton.setClickable(false);
			collectButton.setAlpha(0.5f);
		}
		
		// Shows the first home.magicStage markers; an index of 5 or more throws, and the exception
		// is only printed.
		for(int j=0;j<home.magicStage;j++){
			try{
				timeStatusImages[j].setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Runs after bindViews because it reads the arrays that bindViews fills.
		resizeViews();
		
		try{
			// A home.comboCount outside 0 to 4 throws and is only printed, leaving every tile on
			// its layout background.
			planContainers[home.comboCount].setBackgroundResource(R.drawable.bggetmagicselected);
            }catch(Exception e){
            	e.printStackTrace();
            }
		
		// home.elapsedSeconds is cast to int and passed as the image level of the bar drawable.
		Activity_MagicBox.progressBarBg.setImageLevel((int)home.elapsedSeconds);
		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Because messageHandler is static, an existing handler is reused, and a new one is built
		// only when the field is null.
		if (messageHandler == null) {
			initMessageHandler();
		}
		// Points the connection created in onCreate back at this activity and its handler each
		// time the activity comes to the front.
		connection.activity = this;
		connection.context = this;
		connection.setHandler(messageHandler);
		SocketActivity.setActivity(this);
	}
}
