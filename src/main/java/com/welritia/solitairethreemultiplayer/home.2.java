package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import org.json.JSONObject;

/**
 * Screen for the home menu. The public static flags are read from other classes; the toggle
 * methods below flip them in pairs and persist the matching preference.
 */
public class home extends Activity implements View.OnClickListener {
	public static boolean soundEnabled = true, musicOn = true, canRetry = true, musicOn2 = true, isOnline = true, magnetFlag = true;
	DecimalFormat numberFormat;
	private ImageView cardImageOne;
	private ImageView soundDots;
	private ImageView cardImageThree;
	private ImageView cardImageFour;
	private ImageView cardImageFive;
	private ImageView cardImageSix;
	
	private ImageView activeDots;
	/**
	 * Static, so sendMessage can reach it from anywhere without a reference to this activity. It
	 * stays null until assigned, and messages sent before then are dropped.
	 */
	static public Handler mainHandler;
	public TextView coinText;
	TextView coinCountText;
	TextView coinToMagicText2;
	public TextView coinText2;
	public TextView magicText;
	public TextView specialOfferText;
	public TextView infoText;
	private TextView hintText;
	private TextView countdownText;
	private TextView headerText;
	FrameLayout coinFrame;
	/**
	 * Static, so it is shared by every instance of this activity and lives beyond any one of them.
	 */
	static TextView statusLabel;
	private TextView boosterText;
	TextView actionButton = null;
	TextView dailyBonusText;
	TextView badgeCount;
	FrameLayout bannerLayout;
	FrameLayout overlayFrame;
	FrameLayout bottomLayout;
	TextView titleText;
	TextView descText;
	TextView actionText;
	TextView bonusText;
	TextView rankLabel;
	TextView closeIconRight;
	TextView historyText;
	TextView freeMagicText;
	TextView cardFrameA;
	TextView cardFrameC;

	// Posts the given message id to the main handler, if one is set.
	public static void sendMessage(int msgId) {
		// With no handler set, the message id is silently discarded rather than queued for later.
		if (mainHandler == null)
			return;

		Message message = new Message();
		message.what = msgId;
		mainHandler.sendMessage(message);
	}

	/**
	 * isActive true means sound is currently on and is being switched off. Both soundEnabled and
	 * musicOn become false, and isActive itself is saved as the "sound off" preference.
	 */
	private void toggleSound(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		// activeDots is a field, not a local. The listeners below read it when the animation ends,
		// not when it starts. If another toggle runs first, the dots image change goes to that
		// toggle's view instead.
		activeDots = soundDots;
		if (isActive) {
			cardImageOne.startAnimation(rotationAnimOpt1);
			soundEnabled = false;
			musicOn = false;
		} else {
			cardImageOne.startAnimation(rotationAnimOpt2);
			soundEnabled = true;
			musicOn = true;
		}
		// Saved before the animation finishes, so the preference holds even if the animation is
		// cut short.
		SPreferenceManager.setSoundOff(isActive);

		// The off animation ends with green dots and the on animation with white dots. Both then
		// call updateDots.
		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});

	}

	/**
	 * isActive true switches the magnet off locally: isOnline and magnetFlag become false. The
	 * server request built here sends flag "on" in that case and "false" otherwise.
	 */
	private void toggleMagnet(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		activeDots = cardImageSix;
		if (isActive) {
			utils.Logger.log("home", "magnet was on");
			cardImageFive.startAnimation(rotationAnimOpt1);
			isOnline = false;
			magnetFlag = false;
			// The message shape is {"en":"magnetStatus","data":{"flag":...}} sent on the "req"
			// event. Any exception is only printed, so the local flags and the saved preference
			// still change even if nothing was emitted.
			try {
				JSONObject messageObject = new JSONObject();
				messageObject.put("flag", "on");
				JSONObject sendObject = new JSONObject();
				sendObject.put("data", messageObject);
				sendObject.put("en", "magnetStatus");
				SocketClient.emit("req", sendObject);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			utils.Logger.log("home", "magnet was off");
			cardImageFive.startAnimation(rotationAnimOpt2);
			isOnline = true;
			magnetFlag = true;
			try {
				JSONObject messageObject = new JSONObject();
				messageObject.put("flag", "false");
				JSONObject sendObject = new JSONObject();
				sendObject.put("data", messageObject);
				sendObject.put("en", "magnetStatus");
				SocketClient.emit("req", sendObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Called whether or not the emit succeeded.
		SPreferenceManager.setMagnetOff(isActive);
		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});
	}

	/**
	 * Same pattern as toggleSound, for the push option. isActive true sets canRetry and musicOn2
	 * to false and is saved as "push off".
	 */
	private void togglePush(boolean isActive) {
		Animation rotationAnimOpt1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation rotationAnimOpt2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		activeDots = cardImageFour;
		if (isActive) {
			cardImageThree.startAnimation(rotationAnimOpt1);
			canRetry = false;
			musicOn2 = false;
		} else {
			cardImageThree.startAnimation(rotationAnimOpt2);
			canRetry = true;
			musicOn2 = true;
		}
		SPreferenceManager.setPushOff(isActive);

		rotationAnimOpt1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.green_dots);
				updateDots();
			}
		});
		rotationAnimOpt2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activeDots.setImageResource(R.drawable.white_dots);
				updateDots();
			}
		});
	}
	
	/**
	 * Text sizes are set in raw pixels and scaled by screen height against a 1280-pixel reference.
	 * They do not use the system font scale. The views must already be bound, and the layout must
	 * hold the looked-up ids, or these calls throw on null.
	 */
	private void applyTextStyles() {
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Integer arithmetic that multiplies before it divides, so the result is truncated only
		// once. For example, with a height of 1920 the size is 28 * 1920 / 1280 = 42 px, and with
		// 800 it is 17 px (17.5 truncated). The (int) cast changes nothing here.
		final int coinTextSize = (int) (28 * screenHeight / 1280);
		final int headerTextSize = (int) (21 * screenHeight / 1280);
		final int buttonTextSize = (int) (30 * screenHeight / 1280);
		final int countdownSize = (int) (22 * screenHeight / 1280);
		// hintSize and coinmagicTextSize both use 18, so they come out the same. They are kept as
		// separate values.
		int hintSize = (int) (18 * screenHeight / 1280);
		
		coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinTextSize); 
		coinText.setTypeface(Login.appTypeface);
		 // Dropping font padding keeps the glyphs tight to the view bounds, so the scaled size
		 // matches the space it is laid out in.
		 coinText.setIncludeFontPadding(false);
		 hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize); 
		hintText.setTypeface(Login.appTypeface);
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownSize); 
		countdownText.setTypeface(Login.appTypeface);
		countdownText.setIncludeFontPadding(false);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize); 
		headerText.setTypeface(Login.appTypeface);
		headerText.setIncludeFontPadding(false);
		// Some views go through scaleHeight instead of the inline formula. The two paths are not
		// shown to round the same way.
		freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(21)); 
		freeMagicText.setTypeface(Login.appTypeface);
		badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22)); 
		badgeCount.setTypeface(Login.appTypeface);
		TextView levelDisplay = (TextView) findViewById(R.id.txtLvl);
		levelDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize); 
		levelDisplay.setTypeface(Login.appTypeface);
		levelDisplay.setIncludeFontPadding(false);
		magicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		magicText.setTypeface(Login.appTypeface);
		specialOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		specialOfferText.setTypeface(Login.appTypeface);
		// This is the shadow blur radius. Together with the 1.5 px offsets it draws a black
		// outline-like shadow behind the coin and magic counts.
		final float _strokeAmount=1f;
		int coinmagicTextSize = (int) (18 * screenHeight / 1280);
		coinCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinmagicTextSize); 
		coinCountText.setShadowLayer(_strokeAmount, 1.5f, 1.5f, Color.BLACK);
		coinCountText.setTypeface(SPreferenceManager.getAltTypeface());
		coinToMagicText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinmagicTextSize); 
		coinToMagicText2.setShadowLayer(_strokeAmount, 1.5f, 1.5f, Color.BLACK);
		coinToMagicText2.setTypeface(SPreferenceManager.getAltTypeface());
		// The counts are read once at styling time. Later changes to UserData do not show here
		// unless the text is set again.
		coinCountText.setText(UserData.getCoins() + " Coin");
		coinToMagicText2.setText(UserData.getMagic() + " Magic");
		coinText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		coinText2.setTypeface(Login.appTypeface);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		actionButton.setTypeface(Login.appTypeface);
		boosterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		boosterText.setTypeface(Login.appTypeface);
		infoText.setTypeface(Login.appTypeface);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25 * screenHeight / 1280));
		// Concatenating with "" turns the value into text whatever its type, so a null prints as
		// "null".
		infoText.setText(GameData.infoValue + "");
		statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		statusLabel.setTypeface(Login.appTypeface);
		closeIconRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15)); 
		closeIconRight.setTypeface(SPreferenceManager.getAltTypeface());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22)); 
		titleText.setTypeface(Login.appTypeface);
		dailyBonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		dailyBonusText.setTypeface(Login.appTypeface);
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		actionText.setTypeface(Login.appTypeface);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20)); 
		descText.setTypeface(Login.appTypeface);
		cardFrameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		cardFrameC.setTypeface(Login.appTypeface);
		bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		bonusText.setTypeface(Login.appTypeface);
		
		TextView shareText = (TextView) findViewById(R.id.txtshare);
		TextView soundText = (TextView) findViewById(R.id.txtSound);
		TextView pushText = (TextView) findViewById(R.id.txtPush);
		TextView magnetText = (TextView) findViewById(R.id.txtMagnet);
		TextView feedbackText = (TextView) findViewById(R.id.txtFeedback);
		TextView howToText = (TextView) findViewById(R.id.txthowto);
		TextView rateText = (TextView) findViewById(R.id.txtRateApp);
		TextView privacyText = (TextView) findViewById(R.id.txtPrivacy);
		TextView termsText = (TextView) findViewById(R.id.txtTermsCondition);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		shareText.setTypeface(Login.appTypeface);
		soundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		soundText.setTypeface(Login.appTypeface);
		pushText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		pushText.setTypeface(Login.appTypeface);
		magnetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		magnetText.setTypeface(Login.appTypeface);
		feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		feedbackText.setTypeface(Login.appTypeface);
		howToText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		howToText.setTypeface(Login.appTypeface);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		rateText.setTypeface(Login.appTypeface);
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		privacyText.setTypeface(Login.appTypeface);
		termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		termsText.setTypeface(Login.appTypeface);
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		// rankLabel and historyText get a size but no typeface, so they keep whatever the layout
		// gives them.
		historyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		TextView fbText = (TextView) findViewById(R.id.fbText);
		fbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * screenHeight / 1280));
		fbText.setTypeface(Login.appTypeface);
		cardFrameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize); 
		cardFrameA.setTypeface(SPreferenceManager.getAltTypeface());
	
	}
}
