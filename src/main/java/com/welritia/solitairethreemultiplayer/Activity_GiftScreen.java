/*
 * Shows the result of a gift coupon or a referral bonus in a dialog-style screen, chosen by the
 * "index" extra (1 for coupon, 2 for referral). For a coupon, it reads the server reply that was
 * left as JSON text in SPreferenceManager.selectedName, builds the message and hides whichever
 * coin or magic icon does not apply. adjustLayout scales every view from the screen height against
 * a 1280-pixel design. It must run before the texts are set because mode 1 hides the icon
 * container. Collecting a referral bonus sends a "referrer_bonus" request over the socket before
 * the screen closes.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;

import org.json.JSONObject;

public class Activity_GiftScreen extends Activity implements OnClickListener {

	ImageView magicIcon, coinIcon, closeButton;
	TextView continueButton, messageText, ribbonText;
	RelativeLayout giftContainer;
	/**
	 * Stays 0 if the extra is missing, in which case neither branch in onCreate runs and the
	 * layout is left unscaled.
	 */
	int giftIndex = 0; // 1 - Coupon | 2 - Referral

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.giftscreen);

		bindViews();

		// Registers this screen with SocketActivity again in onResume, so it is re-registered
		// whenever the screen returns to the front.
		SocketActivity.setActivity(Activity_GiftScreen.this);

		try {
			giftIndex = getIntent().getExtras().getInt("index");
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (giftIndex == 1) {
			
			showCouponResult();
			
		}else if (giftIndex == 2) {
			
			adjustLayout(1);
			messageText.setText("Congratulation, You got free "+SPreferenceManager.currentLevel+" Magic for inviting friends. Invite More Friends!");
			ribbonText.setText("Invite Bonus");
			continueButton.setText("Collect");
			
		}
		
		// Cleared only after showCouponResult has parsed it, so a later screen does not read a
		// stale coupon reply.
		SPreferenceManager.selectedName = "";
	}
	
	
	
	@Override
	protected void onResume() {

		super.onResume();
		SocketActivity.setActivity(Activity_GiftScreen.this);
	}
	
	
	/**
	 * A reply whose data holds "msg" is a rejection, shown as text only. Otherwise coin and magic
	 * counts are combined: coin=50, magic=3 gives "You received gift of 50 Coins & 3 Magics.";
	 * coin=0, magic=3 gives "You received gift of 3 Magics." with the coin icon gone. A missing
	 * key or non-JSON text throws, and the exception is caught.
	 */
	private void showCouponResult(){
		
		try {
			
			 DebugLog.log("Activity_GiftScreen", "DATA:::::");

			JSONObject obj = new JSONObject(SPreferenceManager.selectedName);
			
			if (obj.getJSONObject("data").has("msg")) {
				
				String result = obj.getJSONObject("data").getString("msg");
				 DebugLog.log("Activity_GiftScreen", "DATA:::::"+result);
				
				adjustLayout(1);
				ribbonText.setVisibility(View.INVISIBLE);
				
				if (result.equals("Already Use")) {
					messageText.setText("Gift coupon is already used, please try different.");
				}else{
					messageText.setText("Gift coupon is expired or invalid, please try different.");
				}
				
			}else {
				
				adjustLayout(2);
				
				long coin = obj.getJSONObject("data").getLong("coin");
				long magic = obj.getJSONObject("data").getLong("magic");
				
				String msgText = "";
				String msg = "";
				
				if (coin > 0) {
					msgText = "You received gift of "+coin+" Coins";
					// The separator is set only when coins were written, so a magic-only gift has
					// no leading " & ".
					msg = " & ";
				}else{
					msgText = "You received gift of ";
					coinIcon.setVisibility(View.GONE);
				}
				
				if (magic > 0) {
					msgText = msgText+msg+magic+" Magics";
				}else{
					magicIcon.setVisibility(View.GONE);
				}
				
				msgText = msgText+".";
				
				messageText.setText(msgText);
				
				// Replaces the half-built "You received gift of ." text with an error and centres
				// the message, since no icons remain to show.
				if (magic <= 0 && coin <= 0) { // Gift has neither coins nor magics

					android.widget.FrameLayout.LayoutParams
							_Param = new android.widget.FrameLayout.LayoutParams(
									android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
									android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
					_Param.gravity = Gravity.CENTER;
					messageText.setLayoutParams(_Param);
					
					giftContainer.setVisibility(View.GONE);
					ribbonText.setVisibility(View.INVISIBLE);
					messageText.setText("There is problem with your gift coupon.");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {

		continueButton = (TextView) findViewById(R.id.btnContinues);
		continueButton.setOnClickListener(Activity_GiftScreen.this);
		messageText = (TextView) findViewById(R.id.txtMessage);
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);

		magicIcon = (ImageView) findViewById(R.id.icnMagic);
		coinIcon = (ImageView) findViewById(R.id.icnCoin);
		giftContainer = (RelativeLayout) findViewById(R.id.icnContainer);
		closeButton = (ImageView) findViewById(R.id.imgclose);
		closeButton.setOnClickListener(Activity_GiftScreen.this);
	}

	
	/**
	 * All sizes scale with the screen height over 1280, and widths follow each image's aspect
	 * ratio. On a 1920-pixel-high screen the frame becomes 1920*580/1280 = 870 high and
	 * 870*720/580 = 1080 wide. Integer division truncates each result. Mode 1 hides the icon
	 * container and keeps a bottom margin under the message, while other values push the message
	 * down under the icons instead.
	 */
	public void adjustLayout(int index) {
		
		int mDeviceWidth = getResources().getDisplayMetrics().widthPixels;
		int mDeviceHeight = getResources().getDisplayMetrics().heightPixels;

		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams first_Param = (FrameLayout.LayoutParams) firstFrame.getLayoutParams();
		first_Param.height = ((mDeviceHeight * 580) / 1280);
		first_Param.width = (((first_Param.height) * 720) / 580);
		FrameLayout.LayoutParams giftParam = (FrameLayout.LayoutParams) giftContainer.getLayoutParams();
		giftParam.topMargin = ((mDeviceHeight * 60) / 1280);

		RelativeLayout.LayoutParams magicParam = (RelativeLayout.LayoutParams) magicIcon.getLayoutParams();
		magicParam.height = ((mDeviceHeight * 260) / 1280);
		magicParam.width = (((magicParam.height) * 301) / 260);
		
		RelativeLayout.LayoutParams magicParam1 = (RelativeLayout.LayoutParams) magicIcon.getLayoutParams();
		magicParam1.height = ((mDeviceHeight * 260) / 1280);
		magicParam1.width = (((magicParam1.height) * 301) / 260);

		RelativeLayout.LayoutParams coinParam = (RelativeLayout.LayoutParams) coinIcon.getLayoutParams();
		coinParam.height = ((mDeviceHeight * 260) / 1280);
		coinParam.width = (((coinParam.height) * 299) / 260);

		FrameLayout.LayoutParams messageParam = (FrameLayout.LayoutParams) messageText.getLayoutParams();
		// The message width is the only size taken from the screen width: 1080 px wide gives
		// 1080*600/720 = 900.
		messageParam.width = ((mDeviceWidth * 600) / 720);
		
		
		if (index == 1) {
			messageParam.bottomMargin = ((mDeviceHeight * 20) / 1280);
			giftContainer.setVisibility(View.GONE);
		}else {
			messageParam.topMargin = ((mDeviceHeight * 100) / 1280);
		}
		
		FrameLayout.LayoutParams btnParam = (FrameLayout.LayoutParams) continueButton.getLayoutParams();
		btnParam.height = ((mDeviceHeight * 80) / 1280);
		btnParam.width = (((btnParam.height) * 230) / 80);
		btnParam.bottomMargin = ((mDeviceHeight * 60) / 1280);
		
		continueButton.setPadding(0, 0, 0, ((mDeviceHeight * 7) / 1280));

		FrameLayout.LayoutParams ribbonParam = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		ribbonParam.height = ((mDeviceHeight * 81) / 1280);
		ribbonParam.width = (((ribbonParam.height) * 479) / 81);
		// The negative margins on the ribbon and close button pull them up over the frame's top
		// edge.
		ribbonParam.topMargin = -((mDeviceHeight * 20) / 1280);
		ribbonText.setPadding(0, ((mDeviceHeight * 5) / 1280), 0, 0);

		android.widget.FrameLayout.LayoutParams closeParam = (android.widget.FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParam.height = ((mDeviceHeight * 80) / 1280);
		closeParam.width = (closeParam.height);
		closeParam.topMargin = -((mDeviceHeight * 20) / 1280);
		
		int iSize = ((mDeviceHeight * 28) / 1280);
		int cbuttonSize = ((mDeviceHeight * 26) / 1280);
		int msgSize = ((mDeviceHeight * 30) / 1280);
				
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cbuttonSize);
		continueButton.setTypeface(Login.appTypeface);
		
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, msgSize);
		messageText.setTypeface(Login.appTypeface);
		
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, msgSize);
		ribbonText.setTypeface(Login.appTypeface);
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnContinues:
			
			// Only the referral mode reports the collection to the server. The coupon mode just
			// closes, and an emit failure is caught so the screen still finishes.
			if (giftIndex == 2) {

				try {
					
					JSONObject obj = new JSONObject();
					obj.put("userId", GameState.userId);

					JSONObject obj2 = new JSONObject();
					obj2.put("data", obj);
					obj2.put("en", "referrer_bonus");
					
					SocketActivity.emitEvent("req", obj2);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			
			finish();
			break;
			
		case R.id.imgclose:
			finish();
			break;
			
		default:
			break;
		}
	}

}
