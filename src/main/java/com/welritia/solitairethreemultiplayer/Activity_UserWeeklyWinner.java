/*
 * Shows one player's weekly-winner result: profile picture, a badge for place 1 to 3 and the
 * number of free magics won. onCreate reads pp, id, index and m from the launching intent, then
 * loadContent fills the views and adjustLayout scales them from a 720x1280 design. The close
 * button may send message 1316 to home.mainHandler before finishing. Any of the three share views
 * sends a WW_share request with the place, then finishes.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

public class Activity_UserWeeklyWinner extends Activity implements View.OnClickListener{

	ImageView userProfileImage, prizeBadge, closeButton;
	TextView note1Text, note2Text, facebookText, titleText;
	LinearLayout facebookShareLayout;
	ImageView facebookLogo;


	/**
	 * Filled from intent extras in onCreate. If reading the extras fails, they keep their defaults
	 * of null and 0.
	 */
	String profileUrl, userId;
	int placeIndex, magicCount;
	DisplayImageOptions imageOptions;

	/**
	 * Requires profileUrl to be non-null, because contains would throw on null.
	 */
	private void loadContent() {

		// A URL containing "https" is loaded as given and the share button stays visible. Any
		// other value is treated as a path under CommonHelper.imagesUrl and the share button is
		// hidden.
		if (profileUrl.contains("https")) {
			ImageLoader.getInstance().displayImage(profileUrl, userProfileImage, imageOptions);
		} else {
			facebookShareLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl + profileUrl,
					userProfileImage, imageOptions);
		}

		// Places other than 1, 2 or 3 leave the badge's layout background unchanged.
		if (placeIndex == 1) {
			prizeBadge.setBackgroundResource(R.drawable.wwprice1);
		} else if (placeIndex == 2) {
			prizeBadge.setBackgroundResource(R.drawable.wwprice2);
		} else if (placeIndex == 3) {
			prizeBadge.setBackgroundResource(R.drawable.wwprice3);
		}
		note1Text.setText("CONGRATULATIONS!");
		// The <m> placeholder is replaced by the count, so a magicCount of 5 shows "You get 5
		// magic free!...".
		String message = "You get <m> magic free!...";
		String currentMsg = message.replace("<m>", magicCount + "");
		note2Text.setText(currentMsg);

	}

	/**
	 * Four views share this as click listener, and onClick tells them apart by id; the three share
	 * views lead to the same action.
	 */
	private void bindViews() {
		userProfileImage = (ImageView) findViewById(R.id.UserProfile);
		note1Text = (TextView) findViewById(R.id.txtNote1);
		note2Text = (TextView) findViewById(R.id.txtNote2);
		prizeBadge = (ImageView) findViewById(R.id.userPrice);
		facebookShareLayout = (LinearLayout) findViewById(R.id.facebookshare);
		facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
		facebookText = (TextView) findViewById(R.id.fbText);
		titleText = (TextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		facebookText.setOnClickListener(this);
		facebookShareLayout.setOnClickListener(this);
		facebookLogo.setOnClickListener(this);
	}

	/**
	 * Scales views by screen height against a 1280 base and keeps each element's design aspect
	 * ratio.
	 */
	private void adjustLayout() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		RelativeLayout backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		RelativeLayout.LayoutParams paramsbackgroundImageHolder = (RelativeLayout.LayoutParams) backgroundImageHolder
				.getLayoutParams();
		float basebackgroundImageHolderHeight = 1280;
		float basebackgroundImageHolderWidth = 720;
		// The holder takes half the screen height and the full screen width (720*w/720 = w); on
		// 1080x1920 that is 1080x960 with padding of 45 horizontally and 90 vertically.
		int bIHRLHeight = (int) (640 * screenHeight / basebackgroundImageHolderHeight);
		int bIHRLWidth = (int) (basebackgroundImageHolderWidth * screenWidth / basebackgroundImageHolderWidth);

		paramsbackgroundImageHolder.width = bIHRLWidth;
		paramsbackgroundImageHolder.height = bIHRLHeight;

		backgroundImageHolder.setPadding((30 * screenWidth / 720),
				(60 * screenHeight / 1280), (30 * screenWidth / 720),
				(60 * screenHeight / 1280));

		RelativeLayout.LayoutParams paramsFLheader = (RelativeLayout.LayoutParams) findViewById(
				R.id.txtContainer).getLayoutParams();
		paramsFLheader.topMargin = (10 * screenHeight / 1280);

		RelativeLayout.LayoutParams paramsUserProfile = (RelativeLayout.LayoutParams) userProfileImage
				.getLayoutParams();
		// The profile picture is square: 170*1920/1280 = 255 pixels per side on a 1920-high
		// screen.
		int baseUserProfile = 170 * screenHeight / 1280;
		paramsUserProfile.width = baseUserProfile;
		paramsUserProfile.height = baseUserProfile;

		RelativeLayout.LayoutParams paramsUserBg = (RelativeLayout.LayoutParams) findViewById(
				R.id.userbg).getLayoutParams();

		float baseUserBgHeight = 283;
		float baseUserBgWidth = 288;
		int uBRLHeight = (int) (baseUserBgHeight * screenHeight / 1280);
		int uBRLWidth = (int) (baseUserBgWidth * uBRLHeight / baseUserBgHeight);
		paramsUserBg.width = uBRLWidth;
		paramsUserBg.height = uBRLHeight;

		FrameLayout.LayoutParams paramsUserPrice = (FrameLayout.LayoutParams) prizeBadge
				.getLayoutParams();
		float userPriceHeight = 66;
		float userPriceWidth = 59;
		int uPHeight = (int) (userPriceHeight * screenHeight / 1280);
		int uPWidth = (int) (userPriceWidth * uPHeight / userPriceHeight);
		paramsUserPrice.width = uPWidth;
		paramsUserPrice.height = uPHeight;
		// The negative top margin pulls the badge 5 design units upward, about -7 pixels at a
		// height of 1920.
		paramsUserPrice.topMargin = -(5 * screenHeight / 1280);

		RelativeLayout.LayoutParams paramswwribon = (RelativeLayout.LayoutParams) findViewById(
				R.id.wwribon).getLayoutParams();
		float baseribonHeight = 121;
		float baseribonWidth = 340;
		int rHeight = (int) (baseribonHeight * screenHeight / 1280);
		int rWidth = (int) (baseribonWidth * rHeight / baseribonHeight);
		paramswwribon.width = rWidth;
		paramswwribon.height = rHeight;

		RelativeLayout.LayoutParams piparams = (RelativeLayout.LayoutParams) facebookShareLayout.getLayoutParams();
		float baseFHeight = 100;
		float baseFWidth = 300;
		int fHeight = (int) (baseFHeight * screenHeight / 1280);
		// Width follows the scaled height at 3:1, so 150 high gives 450 wide.
		int fWidth = (int) (baseFWidth * fHeight / baseFHeight);
		piparams.width = fWidth;
		piparams.height = fHeight;
		LinearLayout.LayoutParams paramsFacebookLogo = (LinearLayout.LayoutParams)  facebookLogo.getLayoutParams();
		float fBLHeight = 58;
		float fBLWidth = 57;
		int bLHeight = (int) (fBLHeight * screenHeight / 1280);
		int bLWidth = (int) (fBLWidth * bLHeight / fBLHeight);
		paramsFacebookLogo.width = bLWidth;
		paramsFacebookLogo.height = bLHeight;
		paramsFacebookLogo.bottomMargin = 6 * screenHeight / 1280;
		paramsFacebookLogo.leftMargin = 24 * screenWidth / 720;

		LinearLayout.LayoutParams paramsFacebookText = (LinearLayout.LayoutParams) facebookText.getLayoutParams();
		float fBLTHeight = 94;
		float fBLTWidth = 200;
		int bLTHeight = (int) (fBLTHeight * screenHeight / 1280);
		int bLTWidth = (int) (fBLTWidth * bLTHeight / fBLTHeight);
		paramsFacebookText.width = bLTWidth;
		paramsFacebookText.height = bLTHeight;
		paramsFacebookText.leftMargin = 6 * screenWidth / 720;

		RelativeLayout.LayoutParams paramstxtTitle = (RelativeLayout.LayoutParams) titleText
				.getLayoutParams();
		float basetxtTitleHeight = 81;
		float basetxtTitleWidth = 479;
		int tTRLHeight = (int) (basetxtTitleHeight * screenHeight / 1280);
		int tTRLWidth = (int) (basetxtTitleWidth * tTRLHeight / basetxtTitleHeight);
		paramstxtTitle.width = tTRLWidth;
		paramstxtTitle.height = tTRLHeight;
		titleText.setPadding(0, (4 * screenHeight / 1280), 0, 0);
		titleText.setText("WEEKLY WINNER");

		RelativeLayout.LayoutParams paramsbtnClose = (RelativeLayout.LayoutParams) closeButton
				.getLayoutParams();
		float btnCloseHeight = 80;
		int btnCRHeight = (int) (btnCloseHeight * screenHeight / 1280);
		// The close button is square, with its width set equal to its scaled height.
		int btnCRWidth = btnCRHeight;
		paramsbtnClose.width = btnCRWidth;
		paramsbtnClose.height = btnCRHeight;
		paramsbtnClose.topMargin = 10 * screenHeight / 1280;

		facebookText.setText("SHARE ON FACEBOOK");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		// The extra is checked with hasExtra before getExtras() is used. Message 1316 is sent only
		// when callNext is 1 and home.mainHandler is non-null.
		case R.id.btnClose:
			intent = getIntent();
			if (intent.hasExtra("callNext") && intent.getExtras().getInt("callNext") == 1) {
				Message msg = new Message();
				msg.what = 1316;
				if (home.mainHandler != null) {
					home.mainHandler.sendMessage(msg);
				}
			}
			finish();
			break;
		// Clicking the container, the logo or the text has the same effect.
		case R.id.facebookshare:
		case R.id.facebookLogo:
		case R.id.fbText:
			try {
				JSONObject obj = new JSONObject();
				// The place is sent under the key "pos " as written here, wrapped as
				// {"en":"WW_share","data":{...}} under "req".
				obj.put("pos ", placeIndex);

				JSONObject reqObj = new JSONObject();
				reqObj.put("data", obj);
				reqObj.put("en", "WW_share");
				SocketActivity.emitEvent("req", reqObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Finishes even if building the request threw, and this path never sends the 1316
			// message to home.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userweeklywinner);
		
		// Images are cached on disc, stretched to the view's exact size and drawn with rounded
		// corners of radius 20.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		bindViews();
		// Missing extras throw inside this block and are only printed, leaving the fields at their
		// defaults.
		try {
			profileUrl = getIntent().getExtras().getString("pp");
			userId = getIntent().getExtras().getString("id");
			placeIndex = getIntent().getExtras().getInt("index");
			magicCount = getIntent().getExtras().getInt("m");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// bindViews and imageOptions must already be set, because loadContent writes to the views
		// and uses the options.
		loadContent();
		adjustLayout();
		SocketActivity.setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this activity with SocketActivity on every resume, not only at creation.
		SocketActivity.setActivity(this);
	}

}
