/*
 * Shows a connection-lost notice whose text depends on the int extra "v", and lets the player
 * leave it only through its OK button. Pressing OK resets GameState, turns off reconnection and
 * disconnects the shared socket, then messages home.mainHandler and closes. Layout and font sizes
 * are scaled from a 1280 px design height.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.MusicManager;

public class Check_Conection extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	TextView okButton, messageText;
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_check_connection);
		typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		okButton = (TextView) findViewById(R.id.conn_ok);
		okButton.setOnTouchListener(Check_Conection.this);
		messageText = (TextView) findViewById(R.id.msg1);
		okButton.setOnClickListener(this);
		// The intent must carry extras. Reason 3 gives the idle time-out text, 2 the
		// lost-connection text, and any other value the generic server text.
		int reason=getIntent().getExtras().getInt("v");
		if(reason==3){
			messageText.setText("Your session is timed out because you were idle for 10 minutes.Please click the button below to reconnect.");
		}else if(reason==2){
			messageText.setText("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.");
		}else{
			messageText.setText("We're sorry but we lost connection with the server.Please reload the game by pressing the button below.");
		}
		applyLayoutSizes();
	}

	private void applyLayoutSizes() {
		int scr_width = getResources().getDisplayMetrics().widthPixels;
		int scr_height = getResources().getDisplayMetrics().heightPixels;
		
		FrameLayout fl = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams plB = (FrameLayout.LayoutParams) fl.getLayoutParams();
		// On a 1920 px high screen the frame is 1920*573/1280 = 859 px high and 859*720/573 = 1079
		// px wide.
		int cLH3 = (scr_height * 573) / 1280;
		int cLW3 = (cLH3 * 720) / 573;
        plB.height=cLH3;
        plB.width=cLW3;
		
		TextView t5 = (TextView) findViewById(R.id.msg1);
		
		FrameLayout.LayoutParams pl = (FrameLayout.LayoutParams) t5.getLayoutParams();
		int benH = scr_height * 100 / 1280;
		int benW = benH*660/100;
		pl.width=benW;
		pl.height=benH;
		pl.bottomMargin = scr_height * 60 / 1280;
		
		FrameLayout.LayoutParams conn_ok = (FrameLayout.LayoutParams) okButton.getLayoutParams();
		// The button shape is 224:66, so the larger value goes to the width. On a 1920 px screen
		// that gives a height of 99 and a width of 336.
		int myW = (scr_height * 66) / 1280;
		int myH = (myW * 224) / 66;
		conn_ok.width = myH;
		conn_ok.height = myW;
		conn_ok.bottomMargin =scr_height * 130 / 1280;
		
		int toppp=scr_height * 10 / 1280;
		okButton.setPadding(0,0, 0, toppp );
		applyFonts();
		
	}
	
	private void applyFonts() {
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(26));
		
        okButton.setTypeface(typeface);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(28));		
	}
	
	/**
	 * The multiply and divide happen in int before the float is returned, so sizes are whole
	 * pixels: 26 on a 1920 px screen gives 39.
	 */
	public float scaleToHeight(int num) {
		int DesignW = 1280;
		return ((getResources().getDisplayMetrics().heightPixels * num) / DesignW);
	}

	

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.conn_ok:
			GameState.reset();
			// Disconnect errors are only printed, so the handler message and finish still run.
			try
					{		
						SocketActivity.reconnectEnabled=false;
						SocketActivity.socket.disconnect();				
					}catch(Exception e){
						e.printStackTrace();
					}	
			if(home.mainHandler!=null)
				home.mainHandler.sendEmptyMessage(10190);
			finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Codes 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP, which dim the button while it
		// is pressed. Returning false lets the click listener still fire.
		case 0:
			v.setAlpha(0.5f);		
			break;
		case 1:
			v.setAlpha(1f);
		}

		return false;
	}

}
