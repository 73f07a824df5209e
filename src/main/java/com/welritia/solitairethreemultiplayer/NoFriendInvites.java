/*
 * Shows a fixed message that no more friends can be invited today, and closes itself when either
 * of its two buttons is pressed. onCreate inflates the layout, looks up the close image and the OK
 * button, makes this activity their click listener, and then rescales the frame and its children
 * from a 720 by 1280 pixel reference to the real screen. Both onCreate and onResume hand the
 * activity to SocketActivity.setActivity.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.MusicManager;

public class NoFriendInvites extends Activity implements View.OnClickListener{

	private ImageView closeButton;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_friend_invites);
		findButtons();
		setButtonListeners();
		applyScaledLayout();
		// Passed again in onResume so that every return to the foreground hands this activity to
		// SocketActivity.
		SocketActivity.setActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
	}
	
	private void findButtons(){
		
		closeButton = (ImageView)findViewById(R.id.btnClose);
		okButton = (Button)findViewById(R.id.btnOk);
	}

	private void setButtonListeners(){
		
		closeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Each size is a reference value times the screen dimension, divided by 1280 for heights or
	 * 720 for widths. Multiplying before dividing keeps the integer result within a pixel. The
	 * params are changed before the first layout pass, so that pass uses them.
	 */
	private void applyScaledLayout(){
		
		int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		int mScreenHeight = getResources().getDisplayMetrics().heightPixels;

		int closeSpace = (90 * mScreenHeight / 1280) * 536/90;
		
		int frameWidth = 660;
		int frameHeight = 650;

		View frmRateApp = findViewById(R.id.frmNoFriendsInvites);
		ViewGroup.LayoutParams rateLayout = frmRateApp.getLayoutParams();

		// The frame height scales from 650, and the width follows the height at 660:650 so the
		// frame keeps its shape. On a 1920-pixel-high screen that gives 975 by 990.
		frameHeight = frameHeight * mScreenHeight / 1280;
		frameWidth = frameHeight * frameWidth / 650;

		rateLayout.height = frameHeight;
		rateLayout.width = frameWidth;

		TextView txtMsg = (TextView)findViewById(R.id.txtMsg);
		txtMsg.setText("You have already invited all friends. No more friends can be invited today.");
		// These casts need each view's parent to be a RelativeLayout, or they throw
		// ClassCastException. Vertical margins follow the height and horizontal ones the width: at
		// 1080 by 1920 they are 90 and 60 pixels.
		RelativeLayout.LayoutParams detailParms = (RelativeLayout.LayoutParams)txtMsg.getLayoutParams();
		detailParms.topMargin = (60 * mScreenHeight / 1280);
		detailParms.bottomMargin = (60 * mScreenHeight / 1280);
		detailParms.leftMargin = (40 * mScreenWidth / 720);
		detailParms.rightMargin = (40 * mScreenWidth / 720);

		View btnClose = findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams closeLayout =  (android.widget.RelativeLayout.LayoutParams)btnClose.getLayoutParams();
		closeLayout.width = (80 * mScreenHeight / 1280);
		closeLayout.height = (80 * mScreenHeight / 1280);

		Button btnOk = (Button)findViewById(R.id.btnOk);
		RelativeLayout.LayoutParams okLayout = (android.widget.RelativeLayout.LayoutParams)btnOk.getLayoutParams();
		okLayout.height = (60 * mScreenHeight / 1280);
		// The width keeps a 177:60 ratio, so a 90-pixel height gives 265 after integer division.
		okLayout.width = okLayout.height * 177/60;
		okLayout.topMargin = (30 * mScreenHeight / 1280);
		okLayout.bottomMargin = (70 * mScreenHeight / 1280);
		btnOk.setPadding((14 * mScreenWidth / 720), 0, (14 * mScreenWidth / 720), (6 * mScreenHeight / 1280));

		View backImage = findViewById(R.id.imgBackground);
		RelativeLayout.LayoutParams backLayout =  (android.widget.RelativeLayout.LayoutParams)backImage.getLayoutParams();
		backLayout.topMargin = (14 * mScreenHeight / 1280);

		TextView imgRibbon = (TextView)findViewById(R.id.imgRibbon);
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) imgRibbon.getLayoutParams();

		// At 1920 pixels high the ribbon is 135 by 804.
		parms.height = (90 * mScreenHeight / 1280);
		parms.width = parms.height * 536/90;
		// top padding is scaled from the ribbon height, not the screen height
		imgRibbon.setPadding(0,(parms.height * 8 / 1280), 0, 0);
		
	}

	/**
	 * The button sound plays on any click, before the id check. Both ids only finish the activity.
	 */
	@Override
	public void onClick(View v) {
		
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.btnClose:
		case R.id.btnOk:
			finish();
			break;
		}
	}

}
