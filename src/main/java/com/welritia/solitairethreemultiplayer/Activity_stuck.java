/*
 * Shows the stuck pop-up, with the player's magic count on an unlock button and a close button.
 * Tapping unlock sets GameState.useMagic and closes the screen; close only closes it. A static
 * handler lets result codes close the screen, and two of them are forwarded to MainActivity's
 * animation handler. The static isShowing flag is true from the start of onCreate until onDestroy
 * or a forward.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import utils.MusicManager;
import utils.DebugLog;

public class Activity_stuck extends Activity implements View.OnClickListener{
	private FrameLayout magicButton;
	private ImageView closeButton;
	private TextView titleView;
	private TextView messageView;
	private TextView magicsText;
	/**
	 * Set before super.onCreate, so it is already true while the screen is being built.
	 */
	public static boolean isShowing = false;
	Typeface typeface;
	/**
	 * Static and never cleared here; onCreate always replaces it, and onResume replaces it only
	 * when it is null.
	 */
	public static Handler messageHandler;
	/**
	 * Heights scale with the screen height from a 720x1280 reference, and each width follows its
	 * reference aspect ratio, so the title is 50/1280 of the height and twelve times as wide.
	 */
	private void layoutViews(){		
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		
		//First Frame
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) firstFrame.getLayoutParams();
		int firstFrameHeight = 573 * height / 1280;
		int firstFrameWidth = firstFrameHeight * 720 / 573;
		lp.height = firstFrameHeight;
		lp.width = firstFrameWidth;
		
		
		// The title is first found here, so applyFonts, which uses it, must run afterwards.
		titleView = (TextView) findViewById(R.id.title);
		lp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		int titleHeight = 50 * height / 1280;
		int titleWidth = titleHeight * 600 / 50;
		lp.height = titleHeight;
		lp.width = titleWidth;
		
		//Message
		lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
		int messageHeight = 100 * height / 1280;
		int messageWidth = messageHeight * 700 / 100;
		lp.height = messageHeight;
		lp.width = messageWidth;
		lp.bottomMargin = 60 * height / 1280;
		
		//Unlock
		View unlockButton = findViewById(R.id.stuck_magic);
		lp = (FrameLayout.LayoutParams) unlockButton.getLayoutParams();
		int unlockHeight = 85 * height / 1280;
		int unlockWidth = unlockHeight * 325 / 85;
		lp.width = unlockWidth;
		lp.height = unlockHeight;
		lp.bottomMargin = 80 * height / 1280;
		
		//Close
		ImageView closeButton = (ImageView) findViewById(R.id.stuck_close);
		lp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		// The close icon is square, 80/1280 of the screen height on each side.
		lp.width = lp.height = 80 * height / 1280;
		
		applyFonts();
	}
	
	private void applyFonts(){
		titleView.setTypeface(typeface);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(36));
		
		messageView.setTypeface(typeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(26));
		
		// Looks up the same txtMagics view that onCreate keeps as magicsText.
		TextView unlockText = (TextView) findViewById(R.id.txtMagics); 
		unlockText.setTypeface(typeface);
		unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
	}	
	
	/**
	 * Fractions drop before the float conversion: 36 on a 1000-pixel-high screen is 36000/1280 =
	 * 28.125, returned as 28.0.
	 */
	public float scaleToScreen(int size){
		return size * getResources().getDisplayMetrics().heightPixels/1280;
	}
	
	public void createHandler() 
	{
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				// These results are handled by the main screen, so pass them on
				if (arg0.what == ResultCodes.CODE_28
						|| arg0.what == ResultCodes.CODE_15)
				{
					// isShowing is cleared at once rather than in onDestroy. A fresh Message
					// copies what and obj because the incoming one is still being dispatched, and
					// Android refuses to send a message that is in use.
					finish();
					isShowing = false;
					Message msg = new Message();
					msg.what = arg0.what;
					msg.obj = arg0.obj;
					MainActivity.animHandler.sendMessage(msg);
				}
				else if(arg0.what == ResultCodes.CODE_69){
					// This code only closes the screen; nothing is forwarded.
					DebugLog.log("Activity_stuck", "stuck finish");
					finish();
				}
				// Returning false lets the Handler's own handleMessage run after the callback.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		 
		MusicManager.playButtonSound();
		
		if (v.getId()==R.id.stuck_magic)
		{
			// Only the flag is set; no magic count is changed on this screen.
			GameState.useMagic = true;
			finish();
		}
		
		if (v.getId()==R.id.stuck_close)
		{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isShowing = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stuck);
		typeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
		magicButton = (FrameLayout) findViewById(R.id.stuck_magic);


		messageView = (TextView) findViewById(R.id.message);
		messageView.setText("Aww! Looks you're stuck now. But no worries! Use\nMagic to unlock a card and continue playing.");
		closeButton = (ImageView) findViewById(R.id.stuck_close);
		magicsText  = (TextView) findViewById(R.id.txtMagics);
		
		magicButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);		
		// Groups digits in threes, so 12345 shows as "12,345 MAGIC".
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		magicsText.setText(formatter.format(GameState.magic)+ " MAGIC");
		 
		createHandler();
		// Runs after messageView is found, since it sizes it.
		layoutViews();
		// onResume passes the activity again, so it is set on first start and on every return to
		// this screen.
		SocketActivity.setActivity(Activity_stuck.this);
	}
	@Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(Activity_stuck.this);
		 
		if(messageHandler == null )
		{
			createHandler();
		}
	}
}
