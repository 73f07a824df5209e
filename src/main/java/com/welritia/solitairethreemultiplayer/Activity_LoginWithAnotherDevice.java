/*
 * Tells the user their account was signed in on another device, showing the "Message" field of the
 * JSON passed in the "DATA" extra. Views are sized from the screen height against a 1280-pixel
 * design. Tapping OK wipes all saved preferences and returns to Login.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.MusicManager;

import org.json.JSONObject;

public class Activity_LoginWithAnotherDevice extends Activity implements
		OnClickListener {
	TextView okButton;
	TextView messageView;
	String message;
	String rawData;
	Typeface boldTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_odher);
		okButton = (TextView) findViewById(R.id.lto_ok);
		boldTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		rawData = getIntent().getExtras().getString("DATA");
		SocketActivity.setActivity(Activity_LoginWithAnotherDevice.this);

		try {

			// If the data is not JSON or lacks "Message", the exception is caught and message
			// stays null.
			message = new JSONObject(rawData).getString("Message");
		} catch (Exception e) {

			e.printStackTrace();
		}

		messageView = (TextView) findViewById(R.id.login_odher_msg);
		messageView.setText(message);
		okButton.setOnClickListener(this);
		
		layoutViews();
	}

	private void applyTypography() {
		messageView.setTypeface(boldTypeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
		okButton.setTypeface(boldTypeface);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(30));
	}

	private void layoutViews() {
		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;
		
		FrameLayout gameFrame = (FrameLayout) findViewById(R.id.firstFrame);
		
		FrameLayout.LayoutParams gameParams = (FrameLayout.LayoutParams)gameFrame.getLayoutParams();
		// For a 1920-pixel-high screen this gives 1920*573/1280 = 859 (truncated) high and
		// 859*720/573 = 1079 wide.
		int gameHeight = deviceHeight * 573/1280;
		int gameWidth = gameHeight * 720/573;
		gameParams.height = gameHeight;
		gameParams.width = gameWidth;
		
		FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams)messageView.getLayoutParams();
		int textWidth = deviceHeight * 100/1280;
		textWidth = textWidth * 660/100;
		
		FrameLayout.LayoutParams okParams = (FrameLayout.LayoutParams)okButton.getLayoutParams();
		int okHeight = deviceHeight * 60/1280;
		int okWidth = okHeight * 177/60;
		okParams.height = okHeight;
		okParams.width = okWidth;
		okParams.bottomMargin = deviceHeight * 80/1280;
		
		applyTypography();
	}

	/**
	 * The multiply and divide run in integers before the result becomes a float, so fractions are
	 * dropped: 30 on a 1000-pixel-high screen gives 30000/1280 = 23.
	 */
	public float scaleToScreenHeight(int virtualSize) {
		return (virtualSize * getResources().getDisplayMetrics().heightPixels)/1280;
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();

		switch (v.getId()) {

		case R.id.lto_ok:

			// Clearing and committing the editor drops every stored value before Login starts.
			// CLEAR_TOP removes any Login instance already on the back stack, and finish closes
			// this screen.
			SPreferenceManager.editor.clear();
			SPreferenceManager.editor.commit();

			Intent intent = new Intent(Activity_LoginWithAnotherDevice.this,
					Login.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ffff", 0);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
