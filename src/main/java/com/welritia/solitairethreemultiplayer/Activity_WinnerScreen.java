/*
 * Shows the result screen at the end of a card match, for both head-to-head and tournament play,
 * and then sends the player on to the next screen. onCreate wires the socket callback handler and
 * binds the views. It then parses the JSON result held in GameState.winnerData through
 * populateResults(). After that, showResultLayout() picks the visible frame and, after a
 * tournament win, starts a one-second countdown that opens the next screen. Server events that
 * arrive while the screen is up reach callbackHandler and can replace it with another activity.
 * Much of the state lives in static fields of GameState and SPreferenceManager, which this class
 * reads and also clears through GameState.reset() before leaving.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.MusicManager;
import utils.NotifyUserCooldown;

/**
 * Implements View.OnClickListener so one onClick() serves the close image, the head-to-head button
 * and the two world tour text links.
 */
public class Activity_WinnerScreen extends Activity implements View.OnClickListener{

	TextView titleView,resultMessage,messageText,userScore,opponentScore,userPoints,opponentPoints,userBonus,opponentBonus,userLastKing,opponentLastKing,mapStatusText,win3StarText,tournamentMessage;
	Button headToHeadButton;
	ImageView userImage,opponentImage,userFlag,opponentFlag,closeButton,starImage;
	MagicTextView userName,opponentName;
	/**
	 * Created in onCreate, and given this activity and callbackHandler again in every onResume().
	 */
	SocketActivity serverConnection;
	/**
	 * Static so SocketActivity can be given this handler in onResume(). It is re-created only
	 * when null.
	 */
	public static Handler callbackHandler; 
	FrameLayout leftFrame,rightFrame;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions,imageOptions;
	/**
	 * Created in initViews() and cancelled in showResultLayout() on a tournament win. The score
	 * animations use their own local Timer objects instead.
	 */
	Timer timer;
	/**
	 * Holds the most recently built counter task. setupCounterTask() assigns it and
	 * animateCounter() schedules it right away, so each call schedules its own task before the
	 * next call replaces the field.
	 */
	private TimerTask typingTask;
	/**
	 * Counter ticks post their text updates through this handler, so the updates run on its thread
	 * rather than on the Timer thread.
	 */
	public static Handler uiHandler = new Handler();
	/**
	 * Drives startReturnCountdown(), which cancels it once the countdown reaches zero.
	 */
	Timer countdownTimer;
	int counter = 0;
	/**
	 * Seconds left before leaving after a tournament win. It is decremented on the countdown Timer
	 * thread and read on the UI thread.
	 */
	int countdown = 0;
	/**
	 * Filled from the result object only after a tournament win in round 3 or later, then copied
	 * into GameState.
	 */
	int tournamentTotal,tournamentWins,coinTotal,coinWins;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;
	/**
	 * Result kind from the server; the values checked are "win", "lose", "draw" and "disconnect".
	 * populateResults() sets it and showResultLayout() reads it.
	 */
	String status;
	/**
	 * Stays 0 when the result has no "round" key, and the round < 3 checks then treat it like an
	 * early round.
	 */
	int round;
	/**
	 * Chooses between the star won and star missed messages for world tour wins.
	 */
	boolean gotStar = false;
	/**
	 * Set only on tournament wins while GameState.roundOneStarted is true, and shown in the
	 * countdown message.
	 */
	String roundName;
	
	/**
	 * Builds the two image loader option sets, creates the timer field and binds every view that
	 * later methods use, so it must run before populateResults(), showResultLayout() and
	 * setLayoutSizes(). The first option set rounds corners with a radius of 10 and is used for
	 * the profile pictures; the second, without rounding, is used for the flags.
	 */
	private void initViews(){
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		timer = new Timer();
		
		titleView = (TextView)findViewById(R.id.title);
		win3StarText = (TextView)findViewById(R.id.txtWin3Star);
		mapStatusText = (TextView)findViewById(R.id.txtMapStatus);
		// Both world tour links, the close image and the head-to-head button all route to
		// onClick().
		mapStatusText.setOnClickListener(this);
		win3StarText.setOnClickListener(this);
		userImage = (ImageView)findViewById(R.id.r_u_image);
		userFlag = (ImageView)findViewById(R.id.r_u_flag);
		opponentImage = (ImageView)findViewById(R.id.r_o_image);
		opponentFlag = (ImageView)findViewById(R.id.r_o_flag);
		leftFrame = (FrameLayout)findViewById(R.id.f1);
		rightFrame = (FrameLayout)findViewById(R.id.f2);
		closeButton = (ImageView)findViewById(R.id.winner_close);
		closeButton.setOnClickListener(this);
		userName = (MagicTextView)findViewById(R.id.r_u_name);
		opponentName = (MagicTextView)findViewById(R.id.r_o_name);
		userBonus =  (TextView)findViewById(R.id.u_b);
		opponentBonus =  (TextView)findViewById(R.id.o_b);
		userPoints =  (TextView)findViewById(R.id.u_p);
		opponentPoints =  (TextView)findViewById(R.id.o_p);
		userLastKing =  (TextView)findViewById(R.id.u_lk);
		opponentLastKing =  (TextView)findViewById(R.id.o_lk);
		userScore = (TextView)findViewById(R.id.r_u_score);
		opponentScore = (TextView)findViewById(R.id.r_o_score);
		messageText = (TextView)findViewById(R.id.msg);
		resultMessage = (TextView)findViewById(R.id.r_msg);
		headToHeadButton = (Button)findViewById(R.id.send_headtohead);
		tournamentMessage = (TextView)findViewById(R.id.sendTournament_Msg);
		headToHeadButton.setOnClickListener(this);
		starImage = (ImageView)findViewById(R.id.star2);
	
	}
	
	/**
	 * Sizes and spaces the result views against a 720 x 1280 reference screen. Heights and
	 * vertical margins scale by heightPixels / 1280 and horizontal margins by widthPixels / 720,
	 * while most widths are derived from the scaled height to keep the reference aspect ratio. The
	 * LayoutParams objects are edited in place, and because onCreate calls this before the views
	 * are first measured, the new values are used in the first layout. All divisions are integer
	 * divisions and round down.
	 */
	private void setLayoutSizes(){
		int screenwidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int buttonHeight = (90*screenHeight)/1280;
		int buttonWidth = (buttonHeight*536)/90;
		
		LinearLayout.LayoutParams rf2= (LinearLayout.LayoutParams) findViewById(R.id.f2).getLayoutParams();
		// Example at 1080 x 1920: height is 800 * 1920 / 1280 = 1200 and width is 1200 * 700 / 800
		// = 1050, keeping the 700:800 shape.
		int rf2Height = (800*screenHeight)/1280;
		int rf2Width = (rf2Height*700)/800;
		rf2.height = rf2Height;
		rf2.width = rf2Width;	
		
		FrameLayout.LayoutParams bgImage= (FrameLayout.LayoutParams) findViewById(R.id.backgroundImageHolder).getLayoutParams();
		bgImage.topMargin =(10*screenHeight)/1280 ; 
		
		FrameLayout.LayoutParams buttonLayout=(FrameLayout.LayoutParams) findViewById(R.id.containerMargin).getLayoutParams();
		buttonLayout.height =(660*screenHeight)/1280;
		buttonLayout.topMargin = (10*screenHeight)/1280;
		
		LinearLayout.LayoutParams r_msg_btn = (LinearLayout.LayoutParams) findViewById(R.id.r_msg).getLayoutParams();
		
		r_msg_btn.bottomMargin = (10*screenHeight)/1280;
		r_msg_btn.leftMargin = (30*screenwidth)/720;
		r_msg_btn.rightMargin = (30*screenwidth)/720;
		
		LinearLayout.LayoutParams layout=(LinearLayout.LayoutParams) findViewById(R.id.userContainer).getLayoutParams();
		layout.height = (340*screenHeight)/1280;

		MagicTextView r_u_name = (MagicTextView) findViewById(R.id.r_u_name);
		LinearLayout.LayoutParams r_u_name_btn = (LinearLayout.LayoutParams) r_u_name.getLayoutParams();
		
		int r_u_nameHeight = (50*screenHeight)/1280;
		int r_u_nameWidth = (r_u_nameHeight*160)/50;		
		
		r_u_name_btn.height = r_u_nameHeight;
		r_u_name_btn.width = r_u_nameWidth;
		
		int nameRight = (10*screenwidth)/720;
		r_u_name.setPadding(0, 0, nameRight, 0);
		
		LinearLayout.LayoutParams u_bg= (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
		int u_bgHeight = (140*screenHeight)/1280;		
		u_bg.width = (140*screenHeight)/1280;
		u_bg.height = u_bgHeight;
		u_bg.topMargin = (6*screenHeight)/1280;
		
		FrameLayout.LayoutParams u_image= (FrameLayout.LayoutParams) findViewById(R.id.r_u_image).getLayoutParams();
		int u_imageHeight = (100*screenHeight)/1280;		
		u_image.height = u_imageHeight;
		u_image.width = u_imageHeight;
		// The left margin is 10 percent of the image's own scaled width; the opponent image below
		// uses 30 percent.
		u_image.leftMargin = (10*u_image.width)/100;
		u_image.topMargin = (12*screenHeight)/1280;
		
		FrameLayout.LayoutParams u_flag_btn = (FrameLayout.LayoutParams) findViewById(R.id.r_u_flag).getLayoutParams();
		u_flag_btn.height = (44*screenHeight)/1280;
		u_flag_btn.width = (44*screenHeight)/1280;
		u_flag_btn.bottomMargin = (10*screenHeight)/1280;
		u_flag_btn.rightMargin = (6*screenwidth)/720;
		
		LinearLayout.LayoutParams bg= (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
		int bgHeight = (83*screenHeight)/1280;
		int bgwidth = (bgHeight*80)/83;
		bg.height = bgHeight;
		bg.width = bgwidth;
		bg.topMargin = (20*screenHeight)/1280;
		
		LinearLayout.LayoutParams mid= (LinearLayout.LayoutParams) findViewById(R.id.frmMiddleDetails).getLayoutParams();
		int midHeight = (83*screenHeight)/1280;
		int midwidth = (midHeight*280)/83;
		mid.width = midwidth;
		mid.leftMargin = (20*screenwidth)/720;
		mid.rightMargin = (20*screenwidth)/720;
		
		
		LinearLayout.LayoutParams txtTitle = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
		int txtTitleHeight = (50*screenHeight)/1280;
		 
		
		LinearLayout.LayoutParams detailsInnerContainer = (LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams();
		detailsInnerContainer.topMargin = (6*screenHeight)/1280;
		
		
		FrameLayout.LayoutParams detailsInnerContainer2 = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
		detailsInnerContainer2.topMargin = (10*screenHeight)/1280;
		
		LinearLayout.LayoutParams ContainerPoints = (LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams();
		ContainerPoints.topMargin = (4*screenHeight)/1280;
		
		// Despite the local name, this adjusts the opponent points view o_p.
		FrameLayout.LayoutParams u_p = (FrameLayout.LayoutParams) findViewById(R.id.o_p).getLayoutParams();
		u_p.rightMargin = (10*screenwidth)/720;
		
		LinearLayout.LayoutParams line = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
		line.topMargin= (6*screenHeight)/1280;
	
		LinearLayout.LayoutParams bonusPoints = (LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams();
		bonusPoints.topMargin = (4*screenHeight)/1280;
		
		FrameLayout.LayoutParams userBonus = (FrameLayout.LayoutParams) findViewById(R.id.u_b).getLayoutParams();
		userBonus.rightMargin = (10*screenwidth)/720;
		
		FrameLayout.LayoutParams opponentBonus = (FrameLayout.LayoutParams) findViewById(R.id.o_b).getLayoutParams();
		opponentBonus.rightMargin = (10*screenwidth)/720;
		
		LinearLayout.LayoutParams line2 = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
		line2.topMargin= (6*screenHeight)/1280;
	
		LinearLayout.LayoutParams lastKing = (LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams();
		lastKing.topMargin = (4*screenHeight)/1280;
		
		FrameLayout.LayoutParams userLastKing = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
		userLastKing.rightMargin = (10*screenwidth)/720;
		
		FrameLayout.LayoutParams opponentLastKing = (FrameLayout.LayoutParams) findViewById(R.id.o_lk).getLayoutParams();
		opponentLastKing.rightMargin = (10*screenwidth)/720;
		
		LinearLayout.LayoutParams line3 = (LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
		line3.topMargin= (6*screenHeight)/1280;
		
		LinearLayout.LayoutParams RightLayout=(LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams();
		RightLayout.height = (340*screenHeight)/1280;
		
		MagicTextView r_o_name = (MagicTextView) findViewById(R.id.r_o_name);
		LinearLayout.LayoutParams r_o_name_btn = (LinearLayout.LayoutParams) r_o_name.getLayoutParams();
		
		int r_o_nameHeight = (50*screenHeight)/1280;
		int r_o_nameWidth = (r_o_nameHeight*160)/50;		
		
		r_o_name_btn.height = r_o_nameHeight;
		r_o_name_btn.width = r_o_nameWidth;
		
		int oppoRight = (10*screenwidth)/720;
		r_o_name.setPadding(0, 0, oppoRight, 0);
		
		LinearLayout.LayoutParams u_o= (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
		int u_oHeight = (140*screenHeight)/1280;		
		u_o.width = (140*screenHeight)/1280;
		u_o.height = u_oHeight;
		u_o.topMargin = (6*screenHeight)/1280;
		
		FrameLayout.LayoutParams r_o_image= (FrameLayout.LayoutParams) findViewById(R.id.r_o_image).getLayoutParams();
		int r_o_imageHeight = (100*screenHeight)/1280;		
		r_o_image.height = r_o_imageHeight;
		r_o_image.width = r_o_imageHeight;
		r_o_image.leftMargin = (30*r_o_image.width)/100;
		r_o_image.topMargin = (12*screenHeight)/1280;
		
		FrameLayout.LayoutParams r_o_flag_btn = (FrameLayout.LayoutParams) findViewById(R.id.r_o_flag).getLayoutParams();
		r_o_flag_btn.height = (44*screenHeight)/1280;
		r_o_flag_btn.width = (44*screenHeight)/1280;
		r_o_flag_btn.bottomMargin = (10*screenHeight)/1280;
		r_o_flag_btn.rightMargin = (6*screenwidth)/720;
		
		LinearLayout.LayoutParams bg2= (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
		int bg2Height = (83*screenHeight)/1280;
		int bg2width = (bg2Height*80)/83;
		bg2.height = bg2Height;
		bg2.width = bg2width;
		bg2.topMargin = (20*screenHeight)/1280;
		
		
		
		// Only the top margin of the head-to-head button is changed here; its width and height are
		// left as they are.
		FrameLayout.LayoutParams button= (FrameLayout.LayoutParams) headToHeadButton.getLayoutParams();
		int buttonContainerHeight = (90*screenHeight)/1280;	
		int buttonContainerWidth = (buttonContainerHeight*380)/90;

		button.topMargin = (8*screenHeight)/1280;
		
		TextView sendTournament_Msg = (TextView) findViewById(R.id.sendTournament_Msg);
		FrameLayout.LayoutParams buttonText= (FrameLayout.LayoutParams) sendTournament_Msg.getLayoutParams();
		buttonText.topMargin = (8*screenHeight)/1280;
		
		int buttonTextRight = (4*screenHeight)/1280;
		sendTournament_Msg.setPadding(0, 0, 0, buttonTextRight);
		
		TextView title = (TextView) findViewById(R.id.title);
		FrameLayout.LayoutParams title_btn = (FrameLayout.LayoutParams) title.getLayoutParams();
		
		int titleHeight = (90*screenHeight)/1280;
		int titleWidth = (titleHeight*480)/90;		
		
		title_btn.height = titleHeight;
		title_btn.width = titleWidth;
		title_btn.bottomMargin = (20*screenHeight)/1280;
		
		int padding = (10*screenHeight)/1280;
		title.setPadding(0, padding, 0, 0);
		
		ImageView close = (ImageView)findViewById(R.id.winner_close);
		FrameLayout.LayoutParams close_btn = (FrameLayout.LayoutParams) close.getLayoutParams();
		int closeHeight = (80*screenHeight)/1280;
		// closeHeight * 80 / 80 equals closeHeight, so the close image is square.
		int closeWidth = (closeHeight*80)/80;		
		close_btn.height = closeHeight;
		close_btn.width = closeWidth;
		
		close_btn.topMargin = (10*screenHeight)/1280;
			
		// Text sizes are applied last, on the same 1280 px height scale.
		setFonts();
		
	}
	
	/**
	 * Applies Login.appTypeface and scales each text size from the 1280 px reference height through
	 * scaleValue().
	 */
	private void setFonts(){
		
		TextView txtTitleVS = (TextView)findViewById(R.id.txtTitleVS);
		txtTitleVS.setTypeface(Login.appTypeface);
		txtTitleVS.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(26));
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setTypeface(Login.appTypeface);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(30));
		
		TextView r_msg = (TextView)findViewById(R.id.r_msg);
		r_msg.setTypeface(Login.appTypeface);
		r_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(28));
		
		TextView r_u_score = (TextView)findViewById(R.id.r_u_score);
		r_u_score.setTypeface(Login.appTypeface);
		r_u_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(26));
		
		TextView r_o_score = (TextView)findViewById(R.id.r_o_score);
		r_o_score.setTypeface(Login.appTypeface);
		r_o_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(26));
		
		TextView u_p = (TextView)findViewById(R.id.u_p);
		u_p.setTypeface(Login.appTypeface);
		u_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView points = (TextView)findViewById(R.id.points);
		points.setTypeface(Login.appTypeface);
		points.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView o_p = (TextView)findViewById(R.id.o_p);
		o_p.setTypeface(Login.appTypeface);
		o_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView msg_point = (TextView)findViewById(R.id.msg_point);
		msg_point.setTypeface(Login.appTypeface);
		msg_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(16));
		
		TextView u_b = (TextView)findViewById(R.id.u_b);
		u_b.setTypeface(Login.appTypeface);
		u_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView bonus = (TextView)findViewById(R.id.bonus);
		bonus.setTypeface(Login.appTypeface);
		bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView o_b = (TextView)findViewById(R.id.o_b);
		o_b.setTypeface(Login.appTypeface);
		o_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView msg_bonus = (TextView)findViewById(R.id.msg_bonus);
		msg_bonus.setTypeface(Login.appTypeface);
		msg_bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(16));
		
		TextView u_lk = (TextView)findViewById(R.id.u_lk);
		u_lk.setTypeface(Login.appTypeface);
		u_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView lastking = (TextView)findViewById(R.id.lastking);
		lastking.setTypeface(Login.appTypeface);
		lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView o_lk = (TextView)findViewById(R.id.o_lk);
		o_lk.setTypeface(Login.appTypeface);
		o_lk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(24));
		
		TextView msg_lastking = (TextView)findViewById(R.id.msg_lastking);
		msg_lastking.setTypeface(Login.appTypeface);
		msg_lastking.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(16));
	}

	/**
	 * Builds the handler that SocketActivity delivers server events to. Each message code is
	 * tested in its own if, and several branches start another activity and finish this one.
	 * Because it is created in onCreate or onResume on the main thread, the callbacks run there.
	 * Returning false lets Handler go on to its own handleMessage(), which does nothing for a
	 * plain Handler.
	 */
	private void initHandler(){
		callbackHandler = new Handler(new Handler.Callback() 
		{


			@Override
			public boolean handleMessage(Message msg) {
				// The same MainActivity intent serves both the request branch and the response
				// branch.
				Intent act = new Intent(Activity_WinnerScreen.this, MainActivity.class);
				
				
				// The request or response payload is stored in GameState with its flag set, then
				// MainActivity is opened and this screen finishes.
				if(msg.what == ResultCodes.EVENT_REQUEST){

					DebugLog.log("Activity_WinnerScreen", "_eve  (winnerscreen)" + msg.what);
					GameState.requestData = msg.obj.toString();
					GameState.hasRequest = true;
					startActivity(act);
					finish();
				}if(msg.what == ResultCodes.EVENT_RESPONSE){

					DebugLog.log("Activity_WinnerScreen", "_eve  (winnerscreen)" + msg.what);
					GameState.responseData = msg.obj.toString();
					GameState.hasResponse = true;
					startActivity(act);
					finish();
				}
				// The login-elsewhere screen is opened on top of this one; this activity is not
				// finished here.
				if(msg.what == ResultCodes.EVENT_LOGIN_OTHER_DEVICE){
					Intent i = new Intent(Activity_WinnerScreen.this,Activity_LoginWithAnotherDevice.class);
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);
				}

				
					
				// Only the receiving side of a friend request opens Activity_Frd_Requests, with
				// play set to false. A missing key in data, comp or you ends the branch in the
				// catch, and no screen is opened.
				if (msg.what == ResultCodes.EVENT_FRIEND_REQUEST) {

					try {
						
						JSONObject obj = new JSONObject(msg.obj.toString());

						String status = obj.getJSONObject("data").getString("status");
						Long timer = obj.getJSONObject("data").getLong("timer");
						String opponentName = obj.getJSONObject("data").getJSONObject("comp").getString("un");
						String pic = obj.getJSONObject("data").getJSONObject("comp").getString("pp");
						String id = obj.getJSONObject("data").getJSONObject("you").getString("_id");
						String oppId = obj.getJSONObject("data").getJSONObject("comp").getString("_id");
						
						
						if(status.equals("receiver")){
							Intent i = new Intent(Activity_WinnerScreen.this,Activity_Frd_Requests.class);
							i.putExtra("play", false);
							i.putExtra("name", opponentName);
							i.putExtra("url", pic);
							i.putExtra("id", id);
							i.putExtra("oid", oppId);
							startActivity(i);
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				// Opponent details are only applied while GameState.awaitingOpponent is set. Later
				// copies of this event are ignored.
				if(msg.what == ResultCodes.EVENT_OPPONENT_INFO && GameState.awaitingOpponent){

					try {

						// If compPic is shorter than five characters, substring() throws. The
						// broad Exception catch then leaves the picture and flag URLs as they
						// were, although GameState.opponentName has already been updated.
						JSONObject data = new JSONObject(msg.obj.toString());
						String compName = data.getJSONObject("data").getJSONObject("compUser").getString("un");
						String compPic = data.getJSONObject("data").getJSONObject("compUser").getString("pp");
						String compFlag = data.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");

						String myName = data.getJSONObject("data").getJSONObject("you").getString("un");
						String myFlag = data.getJSONObject("data").getJSONObject("you").getString("countryFlag");

						
						GameState.opponentName = compName;

						String compProfilePic = CommonHelper.imagesUrl+compPic;
						String compFlagImagePath = UserProfileKeys.baseUrlKey +compFlag;
						String myFlagImagePath = UserProfileKeys.baseUrlKey +myFlag;
						
						String Fb_principal = "https";
						
						// Full URLs are used as they are, relative paths get the image server prefix
						if(compPic.substring(0, 5).equals(Fb_principal.subSequence(0, 5))){							
							GameState.opponentPicUrl=compPic;							
						}else{							
							GameState.opponentPicUrl=compProfilePic;							
						}
						
						GameState.userFlagUrl = myFlagImagePath;
						GameState.opponentFlagUrl = compFlagImagePath;

							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
				// The start payload goes to StorageKeys.pendingValue before MainActivity opens.
				// Clearing awaitingOpponent afterwards makes this handler ignore later start
				// events and opponent events.
				if(msg.what == ResultCodes.EVENT_GAME_START && GameState.awaitingOpponent){

					StorageKeys.pendingValue = msg.obj.toString();

					Intent act1= new Intent(Activity_WinnerScreen.this, MainActivity.class);
					startActivity(act1);
					GameState.awaitingOpponent = false;
					finish();
				}
				// Cooldown events and open-main events both replace this screen with a fade
				// animation.
				if(msg.what == ResultCodes.EVENT_COOLDOWN){
					Intent i = new Intent(Activity_WinnerScreen.this,Activity_cooldown_active.class);
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);	
					
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}
				if(msg.what == ResultCodes.EVENT_OPEN_MAIN){
					Intent i = new Intent(Activity_WinnerScreen.this,MainActivity.class);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				}
				return false;
			}

		});
	}

	/**
	 * Scales a size given for a 1280 px tall screen to this screen's height. The product is
	 * divided as an int before the float is returned, so fractions are dropped. At 1920 px,
	 * scaleValue(26) = 49920 / 1280 = 39; at 800 px, scaleValue(16) = 12800 / 1280 = 10.
	 */
	public float scaleValue(int original){
		int screenheigth = getResources().getDisplayMetrics().heightPixels;
		return ((screenheigth*original)/1280);
	}



	/**
	 * Left empty so the back key does nothing. The screen is left only through onClick(),
	 * callbackHandler events or the return countdown.
	 */
	@Override
	public void onBackPressed() {
		 

	}

	/**
	 * Plays the button sound for any click, then acts on the view id. Each branch ends with
	 * finish() when it completes without an exception, so this screen is not kept behind the next
	 * one.
	 */
	@Override
	public void onClick(View v) {
		
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.send_headtohead:

			// In a tournament, the button sends the server a new tournament request with event
			// name TPR and the user id, clears GameState and closes. No activity is started here.
			if(GameState.isTournament){

					try {
						JSONObject obj = new JSONObject();
						obj.put("id", GameState.userId);

						JSONObject sendData = new JSONObject();
						sendData.put("data", obj);
						sendData.put("en", "TPR");

						SocketActivity.emitEvent("req", sendData);

						 GameState.reset();
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}

				
			}else{
				// Outside the tutorial, GameState is reset first and isTournament is then set to
				// false explicitly, so the head-to-head screen starts from a non-tournament state
				// whatever reset() leaves.
				if(!GameState.isTutorial){
				 GameState.reset();
				GameState.isTournament =false;
				Intent i = new Intent(this, Activity_getheadtohead.class);
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				finish();
			}else{
				GameState.isTutorial = false;
				GameState.isTournament = true;
				Intent i = new Intent(this, Activity_tournament_tutorial.class);
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				finish();	
			}

			}
			break;
			
		case R.id.txtWin3Star:

			// Both links are hidden before the request is sent so they cannot be tapped again. If
			// building or sending the request throws, they stay hidden and the screen stays open.
			win3StarText.setVisibility(View.INVISIBLE);
			mapStatusText.setVisibility(View.INVISIBLE);

			try {
				JSONObject id = new JSONObject();
				id.put("id", GameState.userId);
				// Country and city come from the static selections kept by Activity_WorldTour.
				id.put("wt_c", Activity_WorldTour.selectedCountry);
				id.put("wt_s", Activity_WorldTour.selectedCity);

				JSONObject obj = new JSONObject();
				obj.put("data", id);
				obj.put("en", "TPR_world");

				SocketActivity.emitEvent("req", obj);
				GameState.reset();
				
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;



		case R.id.txtMapStatus:
			
			Intent	intent2 = new Intent(this, Activity_WorldTour.class);
			startActivity(intent2);
			GameState.reset();

			finish();

			
			break;
			
		// Close goes to MoreGameActivity without resetting GameState.
		case R.id.winner_close:
			Intent intent1 = new Intent(this,MoreGameActivity.class);
			startActivity(intent1);
			finish();
			
			
			break;

		default:
			break;
		}
	}

	/**
	 * Sets a wake-up alarm that broadcasts to NotifyUserCooldown once the cooldown_time resource
	 * has passed, read as minutes. FLAG_NO_CREATE only looks up an existing PendingIntent with the
	 * same request code and intent, so alarmUp reports whether one is pending without creating
	 * one.
	 */
	public void scheduleCooldownAlarm() {
		
		
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		Intent notifyIntent = new Intent(this, NotifyUserCooldown.class);
		
		boolean alarmUp = (PendingIntent.getBroadcast(this, ResultCodes.COOLDOWN_ALARM_ID, notifyIntent, 
				PendingIntent.FLAG_NO_CREATE) != null);
		
		DebugLog.log("Activity_WinnerScreen", "boolean alarmUp : " + alarmUp);
	    
		AlarmManager alarmManager2 = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);

	        // When one exists, it is fetched again with FLAG_CANCEL_CURRENT and handed to
	        // AlarmManager.cancel() before the new alarm is set.
	        if (alarmUp) {
	            Intent intent = new Intent(getApplicationContext(), NotifyUserCooldown.class);
	            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), ResultCodes.COOLDOWN_ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	            alarmManager2.cancel(pendingIntent2);
	        }

		// FLAG_UPDATE_CURRENT reuses any PendingIntent with this request code and intent and
		// updates its extras.
		PendingIntent sender = PendingIntent.getBroadcast(this, ResultCodes.COOLDOWN_ALARM_ID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Example: if the resource held 30, the alarm would fire 30 * 60 * 1000 = 1,800,000 ms
		// from now.
		long timeInMillis = System.currentTimeMillis() + (getResources().getInteger(R.integer.cooldown_time)*60*1000);
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
		DebugLog.log("Activity_WinnerScreen", "set to millis : " + timeInMillis);
	}

	
	
	// Counts the shown score up from 0 to its final value
	public void animateCounter(final TextView countText, final int difference, final String side) {
		Timer timer = new Timer();
		
		setupCounterTask(countText, difference, side, timer);
		
		// difference must be positive, which populateResults() checks before calling. The interval
		// spreads the count over about 1.5 s and is clamped to 1..500 ms. For example, 52 gives
		// 1500 / 52 = 28 ms, 2 gives 750 which is cut to 500, and 3000 gives 0 which is raised to
		// 1.
		int scheduleTime = 1500 / difference;
		if (scheduleTime > 500) {
			scheduleTime = 500;
		}
		if (scheduleTime < 1) {
			scheduleTime = 1;
		}
		
		// Runs from time zero with a fixed delay between ticks. The task cancels this timer once
		// it has shown the final value.
		timer.schedule(typingTask, 0, scheduleTime);
	}
	
	/**
	 * Builds the task that animateCounter() schedules and stores it in typingTask. Each tick posts
	 * to uiHandler, which shows i and increments it until i reaches difference, then shows
	 * difference and cancels the timer. The display therefore runs 0 .. difference - 1 and then
	 * difference, over difference + 1 ticks; for 52 at 28 ms that is 53 ticks, about 1.5 s. Posts
	 * queued before the cancel only repeat the final text.
	 */
	public void setupCounterTask(final TextView countText, final int difference, final String side, final Timer timer) {
		typingTask = new TimerTask() {
			
			int i = 0;
			
			@Override
			public void run() {

				uiHandler.post(new Runnable() {

					@Override 
					public void run() {
						// i is read and changed only inside the posted runnable, so all updates
						// happen on uiHandler's thread in posting order.
						if (i >= difference) {
							if (timer != null) {
									countText.setText(Integer.toString(difference));
								timer.cancel();
							}
						} else {
							countText.setText(Integer.toString(i));
							i ++;
						}
					}

				});
			}
			
		};
	}
	
	/**
	 * Parses GameState.winnerData and fills the screen. It sets status and round, which
	 * showResultLayout() needs. Any missing required key aborts the rest of the method through the
	 * JSONException catch.
	 */
	public void populateResults() {
		try {
			// Marks the game as no longer running before any parsing, so this holds even when
			// parsing fails below.
			GameState.gameRunning = false;
			DebugLog.log("Activity_WinnerScreen", "WinnerData::::: " + GameState.winnerData);
			JSONObject obj = new JSONObject(GameState.winnerData);
			JSONObject data = obj.getJSONObject("data");
			
			status = data.getString("status");
			
			if (data.has("round")) {
				round = data.getInt("round");
				// A round 1 result resets the star count to 0; a star value later in the payload
				// can set it again.
				if (round == 1) {
					SPreferenceManager.starCount = 0;
				}
				// The next match screen names its round: a win of round 1 leads to the second, of round 2 to the final.
				GameState.isSecondRound = status.equals("win") && round == 1;
				GameState.isFinalRound = status.equals("win") && round == 2;
			}
			
			// The optional keys a_f and winMagic update SPreferenceManager only when present.
			if (data.has("a_f")) {
				SPreferenceManager.autoFinish = data.getInt("a_f");
			}
			
			if (data.has("winMagic")) {
				SPreferenceManager.winMagic = data.getInt("winMagic");
			}

			// When got_star is present, the star image and gotStar follow its "yes" value, and
			// hasStarCount records whether a star total came with it. Without got_star, the star
			// image is hidden and gotStar keeps its earlier value.
			if (data.has("got_star")) {
				if (data.getString("got_star").equals("yes")) {
					gotStar = true;
					starImage.setVisibility(View.VISIBLE);
				} else {
					gotStar = false;
					starImage.setVisibility(View.INVISIBLE);
				}
				
				if (obj.getJSONObject("data").has("star")) {
					SPreferenceManager.starCount = obj.getJSONObject("data").getInt("star");
					SPreferenceManager.hasStarCount = true;
				} else {
					SPreferenceManager.hasStarCount = false;
				}
				
			} else {
				starImage.setVisibility(View.INVISIBLE);
			}
			
			// Only the first word of each name is shown; for example, "Red Fox" becomes "Red".
			String userNameResult = data.getJSONObject("ud").getString("un");
			userName.setText(userNameResult.split(" ")[0]);
			userName.setTypeface(null, Typeface.BOLD);
			
			// Both names get the CarterOne font from assets with a 1 px black stroke.
			Typeface mgf = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
			userName.setTypeface(mgf);
			userName.setStroke(1, Color.BLACK);
			
			String opponentNameResult = data.getJSONObject("oud").getString("un");
			opponentName.setText(opponentNameResult.split(" ")[0]);
			opponentName.setTypeface(null, Typeface.BOLD);
		
			opponentName.setTypeface(mgf);
			opponentName.setStroke(1, Color.BLACK);
			
			final int userCompletedScore = data.getInt("score");
			final int opponentCompletedScore = data.getInt("oppScore");
			
			// Positive scores are animated, while zero or negative scores are set directly, which
			// also keeps animateCounter() from dividing by zero.
			if (userCompletedScore > 0) {
				animateCounter(userScore, userCompletedScore, "current");
			} else {
				userScore.setText(userCompletedScore+"");
			}
			
			if (opponentCompletedScore > 0) {
				animateCounter(opponentScore, opponentCompletedScore, "opponent");
			} else {
				opponentScore.setText(opponentCompletedScore+"");
			}
			
			// sd and osd hold the points, bonus and last-king values for the user and the
			// opponent.
			final int userPointsResult = data.getJSONObject("sd").getInt("p");
			final int userBonusResult = data.getJSONObject("sd").getInt("b");
			final int userLastKingResult = data.getJSONObject("sd").getInt("lk");
			
			userPoints.setText(userPointsResult+"");
			userBonus.setText(userBonusResult+"");
			userLastKing.setText(userLastKingResult+"");
			
			final int opponentPointsResult = data.getJSONObject("osd").getInt("p");
			final int opponentBonusResult = data.getJSONObject("osd").getInt("b");
			final int opponentLastKingResult = data.getJSONObject("osd").getInt("lk");

			opponentPoints.setText(opponentPointsResult+"");
			opponentBonus.setText(opponentBonusResult+"");
			opponentLastKing.setText(opponentLastKingResult+"");
			 // Both world tour links start hidden and are shown below only for a lost world tour
			 // game.
			 win3StarText.setVisibility(View.GONE);
			 mapStatusText.setVisibility(View.GONE);
			DebugLog.log("Activity_WinnerScreen", "World Tour Problem:::::::::::  ");
			if(GameState.isTournament){
				DebugLog.log("Activity_WinnerScreen", "World Tour Problem:::  winner_type true::::::::  ");
				if(status.equals("win")){
					headToHeadButton.setVisibility(View.GONE);
					tournamentMessage.setVisibility(View.VISIBLE);
					
					// Before round 3, only a provisional message with the round number is set,
					// such as "Moving to next round...1", and showResultLayout() and the countdown
					// replace it. In round 3 or later, the tournament and coin totals from result
					// are stored in GameState.
					if(round < 3){
						tournamentMessage.setText("Moving to next round..."+round);
					}else{
						DebugLog.log("Activity_WinnerScreen", "World Tour Problem:::::::::::1  ");
						tournamentTotal = data.getJSONObject("result").getInt("tournament");
						tournamentWins = data.getJSONObject("result").getInt("winTournament");
						coinTotal = data.getJSONObject("result").getInt("coin");
						coinWins = data.getJSONObject("result").getInt("winCoin");
						
						GameState.tournamentCoins = coinTotal;
						GameState.winCoins = coinWins;
						GameState.tournamentsWon = tournamentWins; 
						GameState.tournamentsPlayed = tournamentTotal;
					}
				}else{
					
					//ads
					Random r = new Random();
					// nextInt(comboCount + 1) returns 0 .. comboCount, and the ad shows only on 1
					// with hints enabled. A comboCount of 3 gives a 1 in 4 chance; 0 gives none.
					// The bound must be positive, so comboCount must be at least 0, and nextInt's
					// IllegalArgumentException is not caught by the JSONException handler.
					int rAd = r.nextInt(SPreferenceManager.comboCount + 1);
					
					if (SPreferenceManager.isHintEnabled) {
						if (rAd == 1) {
							CommonHelper.showInterstitialAd(this);
						}
					}
					
					DebugLog.log("Activity_WinnerScreen", "World Tour Problem:::::::::::  2");
					
					headToHeadButton.setText("");
					headToHeadButton.setText("START NEW TOURNAMENT");
					
					// A lost world tour game swaps the head-to-head button for the Back To Map and
					// WIN 3 STAR links. Other tournaments keep the button, relabelled to start a
					// new tournament.
					if(GameState.isWorldTour){
						headToHeadButton.setText("");
						headToHeadButton.setText("START NEW TOURNAMENT");
						headToHeadButton.setVisibility(View.GONE);
						mapStatusText.setText("Back To Map");
						win3StarText.setText("WIN 3 STAR");
					
					
							win3StarText.setVisibility(View.VISIBLE);
							mapStatusText.setVisibility(View.VISIBLE);
						
					}else{
						headToHeadButton.setText("");
						headToHeadButton.setText("START NEW TOURNAMENT");
						headToHeadButton.setVisibility(View.VISIBLE);
						mapStatusText.setText("Move To Next City");
						win3StarText.setText("WIN 3 STAR");
						win3StarText.setVisibility(View.GONE);
						mapStatusText.setVisibility(View.GONE);
					}
				}
				
				
			}else{
				
				// A head-to-head draw hides the button.
				if(status.equals("draw")){
					headToHeadButton.setVisibility(View.GONE);
				}
				
				// In the tutorial, the button is labelled for a tournament, matching onClick(),
				// which opens the tournament tutorial from there.
				if(GameState.isTutorial){
					headToHeadButton.setText("");
					headToHeadButton.setText("START NEW TOURNAMENT");
				}else{
					
					//ads
					Random r = new Random();
					int rAd = r.nextInt(SPreferenceManager.comboCount + 1);
					
					if (SPreferenceManager.isHintEnabled) {
						if (rAd == 1) {
							CommonHelper.showInterstitialAd(this);
						}
					}
					
					headToHeadButton.setText("");
					headToHeadButton.setText("START NEW HEAD TO HEAD");
				}
				
				
			}
			
			
			
			// Pictures load asynchronously into the image views, and the profile pictures use the
			// rounded options. The listeners only call through to the base class.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.userPicUrl,userImage,displayOptions,new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

			
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

				}
			});
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.opponentPicUrl,opponentImage,displayOptions,new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


					super.onLoadingComplete(imageUri, view, loadedImage);

				}
			});
			
			// The flags are loaded in the background and shown when ready
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.userFlagUrl, userFlag, imageOptions);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.opponentFlagUrl, opponentFlag, imageOptions);
			
			
			// Tournament messages depend on status and on which round flags are set in GameState;
			// head-to-head messages depend only on status.
			if(GameState.isTournament){
				if(status.equals("win")){
					// The tutorial win or loss event goes to analytics once, because
					// trackTutorialResult is cleared before sending.
					if (GameState.trackTutorialResult) {
						GameState.trackTutorialResult = false;
						analyticsTracker.send(MapBuilder.createEvent("Tutorial", "Game Win", GameState.userId, null).build());
					}
					
					// The nested round flags pick the message and roundName. With only round one
					// started, roundName is "Second"; once round two or the final has started, it
					// is "Final". World tour games show a star message based on gotStar instead.
					// If roundOneStarted is false, neither text is changed.
					if (GameState.roundOneStarted) {
						if (GameState.roundTwoStarted) {
							if (GameState.finalRoundStarted) {
							
								if(GameState.isWorldTour){
									
									if(gotStar){
										resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
									}else{
										resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");
									}
								}else{
									resultMessage.setText("Great! You won the tournament.\n Looks like you've mastered the skills!");
								}
								
								
								titleView.setText("CONGRATULATIONS!");
								roundName = "Final";
								
							} else {
								
								if(GameState.isWorldTour){
									
									if(gotStar){
										resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
									}else{
										resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");
									}
								}else{
									resultMessage.setText("Great job! You are the winner of round 2.\n        Many congratulations!");
								}
								
								titleView.setText("CONGRATULATIONS!");
								roundName = "Final";
								
							}
						} else {
							
							if(GameState.isWorldTour){
								
								if(gotStar){
									resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
								}else{
									resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");
								}
							}else{
								resultMessage.setText("Great job! You are the winner of round 1.\n       Many congratulations!");
							}
							
							titleView.setText("CONGRATULATIONS!");
							roundName = "Second";
						}
					
					}
					
					// Exactly 52 points selects the all-cards message; any other win uses the
					// higher-score message.
					if (userPointsResult == 52) {
						
						messageText.setText("Great! You move all cards to the foundation before opponent!\nYou are the winner!");
						
					}else{
						
						messageText.setText("Boom! your score is greater then opponent \n          You are the winner!");
						
					}
					
				}
				
				if(status.equals("lose")){
					if (GameState.trackTutorialResult) {
						GameState.trackTutorialResult = false;
						analyticsTracker.send(MapBuilder.createEvent("Tutorial", "Game Lost", GameState.userId, null).build());
						analyticsTracker.send(MapBuilder.createEvent("Tutorial", "Game End", GameState.userId, null).build());
					}
					
					// A tournament loss with cooldown enabled schedules the cooldown reminder
					// alarm.
					if (GameState.cooldownEnabled) {
						DebugLog.log("Activity_WinnerScreen", "Setting up notification alarm");
						scheduleCooldownAlarm();
					}
					
					if (GameState.roundOneStarted) {
						if (GameState.roundTwoStarted) {
							if (GameState.finalRoundStarted) {
								resultMessage.setText("Aww! You lost the tournament. Better luck next time!");
								titleView.setText("RESULT");
							} else {
								
								resultMessage.setText("Ouch! You are knocked out of tournament by "+GameState.opponentName+" . Better luck next time!");
								titleView.setText("RESULT");
							}
						} else {
							resultMessage.setText("Ouch! You are knocked out of tournament by "+GameState.opponentName+" . Better luck next time!");
							titleView.setText("RESULT");
						}
					}
					
					// The opponent's points choose between the two loss messages.
					if (opponentPointsResult == 50) {
						messageText.setText("Ohh! your opponent's move all cards to the foundation before you, so you lost it this time. Better luck next time!");
					}else{
						messageText.setText("Ohh! your opponent's score is greater than you, so you lost it this time.Better luck next time!");
					}
					
				}
				
				// A tournament draw hides the close image because a rematch follows.
				if(status.equals("draw")){
					messageText.setText("Match Tied!\n You are going to rematch with the same opponent again.");
					resultMessage.setText("You both have same points.\n  wait for rematch!.");
					closeButton.setVisibility(View.GONE);
				}
				
				if(status.equals("disconnect")){
					messageText.setText("Your opponent left the game.so you are the winner\n        Congratulations!");
				}
				
			}else{
			
				// For head-to-head results, a disconnect sets no message here.
				if(status.equals("win")){
					resultMessage.setText("Great job! You are the winner.\n Many congratulations!");
					titleView.setText("CONGRATULATIONS!");
				}
				
				if(status.equals("lose")){
					resultMessage.setText("Aww! You lost the game. Better luck next time!");
					titleView.setText("RESULT");
				}
				
				if(status.equals("draw")){
					resultMessage.setText("You both have same points.\n  wait for rematch!.");
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * Swaps the left frame for the result frame and marks the game screen inactive. A tournament
	 * win hides the close image and starts the return countdown; other results show the close
	 * image. It reads status and round, so populateResults() must run first.
	 */
	public void showResultLayout(){
		leftFrame.setVisibility(View.GONE);
		rightFrame.setVisibility(View.VISIBLE);
		GameState.gameScreenActive = false;
		
		if(GameState.isTournament){
			
			closeButton.setVisibility(View.GONE);
			
			if(status.equals("win")){
				
				if(round < 3){
					tournamentMessage.setText("Moving to next round... ");
					startReturnCountdown();
					// This cancels the Timer field from initViews(), not countdownTimer or the
					// score animation timers.
					timer.cancel();
				}else{
					// In round 3 or later, the message is hidden and the countdown leads to the
					// tournament list instead.
					tournamentMessage.setVisibility(View.GONE);
					startReturnCountdown();
					timer.cancel();
				}
				
			}else{
				closeButton.setVisibility(View.VISIBLE);
			}
			
		}else{
			closeButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Ticks once a second from time zero: countdown is decremented on the Timer thread, and the
	 * new value is handled on the UI thread. Before round 3, it starts at 4 and shows "Moving to
	 * Second round... 03", "02" and "01", then opens MainActivity at 0, about 3 s after the first
	 * tick. In round 3 or later, it starts at 3 and opens Activity_tournaments after about 2 s
	 * with no text updates. The "0" before the number is a fixed prefix.
	 */
	public void startReturnCountdown() {
		if(round < 3){
			countdown = 4;
		}else{
			countdown = 3;
		}
		
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				
				countdown--;
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						// Using <= rather than == still ends the countdown if further ticks have
						// pushed it below zero.
						if(countdown <= 0){
							if(round < 3){
								tournamentMessage.setText("Moving to "+roundName+" round... 0" + countdown);
								countdownTimer.cancel();
	
								Intent intent = new Intent(Activity_WinnerScreen.this, MainActivity.class);
								startActivity(intent);
							}else{
								countdownTimer.cancel();
								closeButton.setVisibility(View.VISIBLE);
								Intent intent = new Intent(Activity_WinnerScreen.this, Activity_tournaments.class);
								startActivity(intent);
							}
							
							// In either case, the game flags are cleared and this screen closes.
							GameState.gameStarted = false;
							GameState.gameReady = false;
							
							finish();							

						} else {
							
							if(round < 3){
								tournamentMessage.setText("Moving to "+roundName+" round... 0" + countdown);
							}
							
						}
						
					}
					
				});
				
			}
			
		}, 0, 1000);
		
	}


	/**
	 * The call order matters. The tracker must exist before populateResults() sends analytics
	 * events, and initViews() must bind the views before anything uses them. populateResults()
	 * sets status and round for showResultLayout(), and setLayoutSizes() uses the head-to-head
	 * button bound in initViews(). resultPending is cleared only after the result has been shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		countdown = 0;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_winner_display);

		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);

		// The socket helper is told about this activity here and again in onResume().
		serverConnection = new SocketActivity();
		SocketActivity.setActivity(this);
		initHandler();
		initViews();
		populateResults();
		showResultLayout();
		setLayoutSizes();
		GameState.resultPending = false;

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Registers this activity again with both the static SocketActivity state and the
	 * serverConnection instance each time the screen returns to the foreground. callbackHandler is
	 * normally already set by onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		SocketActivity.setActivity(this);
		
		if (callbackHandler == null) {
			initHandler();
		}
		
		serverConnection.activity = this;
		serverConnection.context = this;
		serverConnection.setHandler(callbackHandler);
	}

}
