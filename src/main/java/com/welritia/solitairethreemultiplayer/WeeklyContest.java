/*
 * Shows a weekly leaderboard screen with three top users and the player's own win, global and
 * national figures. onCreate binds the views into three-slot arrays and sizes them with
 * applyLayoutSizes against a 720x1280 reference. If the intent extra "index" is 1, it renders JSON
 * passed in the intent; otherwise it emits an "LWW" request with type "c" through SocketActivity.
 * Replies reach the static messageHandler, which onResume re-registers with the connector, and
 * code 225 goes to showWeeklyResults. The week buttons resend the request with type "c" or "l".
 * Close can post 1316 to home.mainHandler before the activity finishes.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyContest extends Activity implements View.OnClickListener {
	/**
	 * Static so that code outside this activity can post to it; initHandler replaces it each time
	 * it runs.
	 */
	public static Handler messageHandler;

	/**
	 * Read from the intent extra "index". 1 shows data passed in the intent and hides the week
	 * buttons; any other value, including the default 0, requests the current week from the
	 * server.
	 */
	int initialMode = 0;
	SocketActivity connector;
	/**
	 * The view arrays below each hold three slots filled in onCreate: index 0, 1 and 2 are the
	 * first, second and third podium places. showWeeklyResults writes slot i from the i-th user in
	 * the JSON.
	 */
	ImageView userPics[];
	ImageView userFlags[];
	ImageView userWinPics[];
	FrameLayout userLabels[];
	TextView userNames[];
	TextView userCounts[];
	TextView magicLabels[];
	TextView totalWinText;
	TextView globalText;
	TextView nationalText;
	Button currentWeekButton;
	Button lastWeekButton;
	LinearLayout optionsLayout;
	ImageView closeButton;

	/**
	 * Built in onCreate with memory and disk caching, exact scaling and rounded corners of radius
	 * 10. It is shared by every avatar and flag load.
	 */
	private DisplayImageOptions displayOptions;
	
	/**
	 * Applies layout sizes
	 */
	private void applyLayoutSizes(){
		// Sizes scale from a 720x1280 design: heights and most sizes use actualHeight/1280, and
		// horizontal margins use actualWidth/720. Integer math multiplies before dividing, so on a
		// 1920-pixel-high screen 24 * 1920 / 1280 = 36. This reads the view arrays, so it must run
		// after they are filled in onCreate.
		int actualWidth = getResources().getDisplayMetrics().widthPixels;
		int actualHeight = getResources().getDisplayMetrics().heightPixels;
		int myWidth = actualWidth;
		
		int smallest = 24 * actualHeight / 1280;
		int larger = 28 * actualHeight / 1280;
		int normal = 22 * actualHeight / 1280;
		int small = 20 * actualHeight / 1280;
		
		RelativeLayout.LayoutParams myParams;
		myParams = (RelativeLayout.LayoutParams) findViewById(R.id.weeklyContextContainer).getLayoutParams();
		myParams.topMargin = 200 * actualHeight / 1280;
		FrameLayout.LayoutParams fparams;
		fparams = (FrameLayout.LayoutParams) findViewById(R.id.allUserContainer).getLayoutParams();
		// The container is 273/1280 of the screen height, and its width keeps the 626:273 ratio.
		// At 1280 high that gives 273 by 626; at 1920 high, h = 409 and w = 626 * 409 / 273 = 937.
		int w = 273 * actualHeight / 1280;
		fparams.width = 626 * w / 273;
		fparams.height = w;
		
		LinearLayout.LayoutParams lparms;
		
		//1st user container
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.firstUserContainer).getLayoutParams();
		// Each podium slot is 260/1280 of the height, and its width is 197/260 of that height.
		w = 260 * actualHeight / 1280;
		lparms.width = 197 * w / 260;
		lparms.height = w;
		
		myParams = (RelativeLayout.LayoutParams) findViewById(R.id.firstUserPicContainer).getLayoutParams();
		w = 155 * actualHeight / 1280;
		myParams.width = 161 * w / 155;
		myParams.height = w;
		myParams.setMargins(0, 15 * actualHeight / 1280, 0, 0);
		
		//second user container
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.secondUserContainer).getLayoutParams();
		w = 260 * actualHeight / 1280;
		lparms.width = 197 * w / 260;
		lparms.height = w;
		// Only the middle slot gets side margins, which space it from the first and third slots.
		lparms.setMargins(15 * actualWidth / 720, 0, 15 * actualWidth / 720, 0);
		
		myParams = (RelativeLayout.LayoutParams) findViewById(R.id.secondUserPicContainer).getLayoutParams();
		w = 155 * actualHeight / 1280;
		myParams.width = 161 * w / 155;
		myParams.height = w;
		myParams.setMargins(0, 15 * actualHeight / 1280, 0, 0);
		
		//third user container
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.thirdUserContainer).getLayoutParams();
		w = 260 * actualHeight / 1280;
		lparms.width = 197 * w / 260;
		lparms.height = w;
		
		myParams = (RelativeLayout.LayoutParams) findViewById(R.id.thirdUserPicContainer).getLayoutParams();
		w = 155 * actualHeight / 1280;
		myParams.width = 161 * w / 155;
		myParams.height = w;
		myParams.setMargins(0, 15 * actualHeight / 1280, 0, 0);
		
		//pictures
		fparams = (FrameLayout.LayoutParams) userPics[0].getLayoutParams();
		// Avatars are square, 110/1280 of the screen height, with the width and height set by one
		// chained assignment.
		fparams.height = fparams.width = 110 * actualHeight / 1280;
		fparams.setMargins(0, 0, 12 * actualWidth / 720, 10 * actualHeight / 1280);
		
		fparams = (FrameLayout.LayoutParams) userPics[1].getLayoutParams();
		fparams.height = fparams.width = 110 * actualHeight / 1280;
		fparams.setMargins(0, 0, 12 * actualWidth / 720, 10 * actualHeight / 1280);
		
		fparams = (FrameLayout.LayoutParams) userPics[2].getLayoutParams();
		fparams.height = fparams.width = 110 * actualHeight / 1280;
		fparams.setMargins(0, 0, 12 * actualWidth / 720, 10 * actualHeight / 1280);
				
		//flags
		fparams = (FrameLayout.LayoutParams) userFlags[0].getLayoutParams();
		fparams.height = fparams.width = 51 * actualHeight / 1280;
		fparams.setMargins(0, 0, 6 * actualWidth / 720, 10 * actualHeight / 1280);
		
		fparams = (FrameLayout.LayoutParams) userFlags[1].getLayoutParams();
		fparams.height = fparams.width = 51 * actualHeight / 1280;
		fparams.setMargins(0, 0, 6 * actualWidth / 720, 10 * actualHeight / 1280);
				
		fparams = (FrameLayout.LayoutParams) userFlags[2].getLayoutParams();
		fparams.height = fparams.width = 51 * actualHeight / 1280;
		fparams.setMargins(0, 0, 6 * actualWidth / 720, 10 * actualHeight / 1280);
			
		//win pics	
		myParams = (RelativeLayout.LayoutParams) userWinPics[0].getLayoutParams();
		w = 72 * actualHeight / 1280;
		myParams.width = 70 * w / 72;
		myParams.height = w;
		myParams.setMargins(18 * actualWidth / 720, 125 * actualHeight / 1280, 0, 0);
		
		myParams = (RelativeLayout.LayoutParams) userWinPics[1].getLayoutParams();
		w = 56 * actualHeight / 1280;
		myParams.width = 55 * w / 56;
		myParams.height = w;
		myParams.setMargins(20 * actualWidth / 720, 140 * actualHeight / 1280, 0, 0);
		
		myParams = (RelativeLayout.LayoutParams) userWinPics[2].getLayoutParams();
		w = 41 * actualHeight / 1280;
		myParams.width = 40 * w / 41;
		myParams.height = w;
		myParams.setMargins(25 * actualWidth / 720, 160 * actualHeight / 1280, 0, 0);
		
				
		//user names
		myParams = (RelativeLayout.LayoutParams) userNames[0].getLayoutParams();
		w = 50 * actualHeight / 1280;
		myParams.width = 110 * w / 50;
		myParams.height = w;
		
		myParams = (RelativeLayout.LayoutParams) userNames[1].getLayoutParams();
		w = 50 * actualHeight / 1280;
		myParams.width = 110 * w / 50;
		myParams.height = w;
		
		myParams = (RelativeLayout.LayoutParams) userNames[2].getLayoutParams();
		w = 50 * actualHeight / 1280;
		myParams.width = 110 * w / 50;
		myParams.height = w;
		
		//user counts
		myParams = (RelativeLayout.LayoutParams) userCounts[0].getLayoutParams();
		w = 40 * actualHeight / 1280;
		myParams.width = 100 * w / 40;
		myParams.height = w;
		
		myParams = (RelativeLayout.LayoutParams) userCounts[1].getLayoutParams();
		w = 40 * actualHeight / 1280;
		myParams.width = 100 * w / 40;
		myParams.height = w;
		
		myParams = (RelativeLayout.LayoutParams) userCounts[2].getLayoutParams();
		w = 40 * actualHeight / 1280;
		myParams.width = 100 * w / 40;
		myParams.height = w;
		
		//labels
		myParams = (RelativeLayout.LayoutParams) userLabels[0].getLayoutParams();
		w = 31 * actualHeight / 1280;
		myParams.width = 92 * w / 31;
		myParams.height = w;
		// The negative left margin pulls each label about 10 design pixels past the left edge of
		// its container.
		myParams.setMargins(-10 * actualWidth / 720, 0, 0, 20 * actualHeight / 1280);
		
		myParams = (RelativeLayout.LayoutParams) userLabels[1].getLayoutParams();
		w = 31 * actualHeight / 1280;
		myParams.width = 92 * w / 31;
		myParams.height = w;
		myParams.setMargins(-10 * actualWidth / 720, 0, 0, 20 * actualHeight / 1280);
		
		myParams = (RelativeLayout.LayoutParams) userLabels[2].getLayoutParams();
		w = 31 * actualHeight / 1280;
		myParams.width = 92 * w / 31;
		myParams.height = w;
		myParams.setMargins(-10 * actualWidth / 720, 0, 0, 20 * actualHeight / 1280);
		
		//magic imgs
		fparams = (FrameLayout.LayoutParams) findViewById(R.id.firstmagicimg).getLayoutParams();
		w = 18 * actualHeight / 1280;
		// 18 * w / 18 is just w, so these icons are square.
		fparams.width = 18 * w / 18;
		fparams.height = w;
		fparams.setMargins(0, 0, 16 * actualWidth / 720, 0);
		
		fparams = (FrameLayout.LayoutParams) findViewById(R.id.secondMagicimg).getLayoutParams();
		w = 18 * actualHeight / 1280;
		fparams.width = 18 * w / 18;
		fparams.height = w;
		fparams.setMargins(0, 0, 16 * actualWidth / 720, 0);
		
		fparams = (FrameLayout.LayoutParams) findViewById(R.id.thirdMagicimg).getLayoutParams();
		w = 18 * actualHeight / 1280;
		fparams.width = 18 * w / 18;
		fparams.height = w;
		fparams.setMargins(0, 0, 16 * actualWidth / 720, 0);
		
		//weeklyUserResult
		myParams = (RelativeLayout.LayoutParams) findViewById(R.id.weeklyUserResult).getLayoutParams();
		w = 75 * actualHeight / 1280;
		// The personal result bar keeps a 626:75 ratio, so it has the same width ratio as the
		// podium container.
		myParams.width = 626 * w / 75;
		myParams.height = w;
		myParams.setMargins(10 * actualWidth / 720, 4 * actualHeight / 1280, 0, 0);
		
		TextView tvSub = (TextView) findViewById(R.id.lblResult);
		LinearLayout.LayoutParams lnParams = (LinearLayout.LayoutParams) tvSub.getLayoutParams();
		lnParams.width = 140 * actualWidth / 720;
		lnParams.setMargins(20 * actualWidth / 720, 0, 0, 0);
		tvSub.setText("Your Result:");
		tvSub.setTypeface(Login.appTypeface);
		w = 20 * actualHeight / 1280;
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		if(tvSub.getText().toString().length()>11)
		{
			w = 20 * actualHeight / 1280;
			tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		}
		
		//options
		RelativeLayout.LayoutParams relParams;
		relParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
		w = 90 * actualHeight / 1280;
		int w2 = 540 * w / 90;
		relParams.height = w;
		relParams.width = w2;
		optionsLayout.setPadding(6 * actualWidth / 720, 4 * actualHeight / 1280, 6 * actualHeight / 720, actualHeight/10/1280);
		
		lparms = (LinearLayout.LayoutParams) currentWeekButton.getLayoutParams();
		// On screens 720 to 1439 pixels wide, -1 * myWidth / 720 gives -1, so the two buttons
		// overlap by one pixel on each side.
		lparms.rightMargin = -1 * myWidth/720;
		currentWeekButton.setPadding(0, 0, 0, 10 * actualHeight / 1280);
		
		lparms = (LinearLayout.LayoutParams) lastWeekButton.getLayoutParams();
		lparms.leftMargin = -1 * myWidth/720;
		lastWeekButton.setPadding(0, 0, 0, 10 * actualHeight / 1280);
		
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.firstresultframe).getLayoutParams();
		lparms.width = 130 * actualWidth / 720;
		
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.secondresultframe).getLayoutParams();
		lparms.width = 130 * actualWidth / 720;
		
		lparms = (LinearLayout.LayoutParams) findViewById(R.id.thirdresultframe).getLayoutParams();
		lparms.width = 130 * actualWidth / 720;
		
		tvSub = (TextView) findViewById(R.id.lbltotalwin);
		tvSub.setText("WIN");
		tvSub.setTypeface(Login.appTypeface);
		w = 20 * actualHeight / 1280;
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		
		tvSub = (TextView) findViewById(R.id.lbltotalGlobal);
		tvSub.setText("Global".toUpperCase());
		tvSub.setTypeface(Login.appTypeface);
		w = 22 * actualHeight / 1280;
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		
		tvSub = (TextView) findViewById(R.id.lbltotalNational);
		tvSub.setText("National".toUpperCase());
		w = 20 * actualHeight / 1280;
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		tvSub.setTypeface(Login.appTypeface);
		
		tvSub = (TextView) findViewById(R.id.txtmsg);
		tvSub.setText("You will qualify to appear in this week's leaderboard after you win 2 tournaments.");
		tvSub.setTypeface(Login.appTypeface);
		w = 20 * actualHeight / 1280;
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
		myParams  = (RelativeLayout.LayoutParams) tvSub.getLayoutParams();
		myParams.setMargins(0, 20  * actualHeight/1280, 0, 0);
		
		myParams = (RelativeLayout.LayoutParams) ((ImageView)findViewById(R.id.weeklyClose)).getLayoutParams();
		w = 80 * actualHeight / 1280;
		myParams.height = w;
		myParams.width = w;
		
		tvSub = (TextView) findViewById(R.id.txtImgRibbon);
		tvSub.setText("ARE YOU SURE?");
		tvSub.setTypeface(Login.appTypeface);
		
		
		myParams = (RelativeLayout.LayoutParams) tvSub.getLayoutParams();
		w = 90 * actualHeight / 1280;
		w2 = 536 * w / 90;
		myParams.height = w;
		myParams.width = w2;
		
		// The ribbon's final text is "WEEKLY WINNER"; this replaces the text set a few lines
		// above.
		tvSub.setText("WEEKLY WINNER");
		tvSub.setTypeface(Login.appTypeface);
		myParams.topMargin = 100  * actualHeight/1280;
		tvSub.setPadding(0, 8  * actualWidth/1280, 0, 0);
		// scaleToScreen truncates, so 28 becomes 23 on a 1080-pixel-high screen and 42 on a
		// 1920-pixel-high one.
		tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		
		((FrameLayout.LayoutParams)magicLabels[0].getLayoutParams()).setMargins(5  * actualWidth/720, 0, 0, 0);
		((FrameLayout.LayoutParams)magicLabels[1].getLayoutParams()).setMargins(5  * actualWidth/720, 0, 0, 0);
		((FrameLayout.LayoutParams)magicLabels[2].getLayoutParams()).setMargins(5  * actualWidth/720, 0, 0, 0);
		
		currentWeekButton.setText("Current Week");
		currentWeekButton.setTypeface(Login.appTypeface);
		currentWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		
		lastWeekButton.setText("Last Week");
		lastWeekButton.setTypeface(Login.appTypeface);
		lastWeekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));

	}
	
	/**
	 * initializes handler
	 */
	private void initHandler(){
		// Handler(Callback) binds to the Looper of the calling thread. initHandler runs from
		// onCreate and onResume on the main thread, so the callback can update views directly.
		messageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				// Code 225 carries the leaderboard JSON string in msg.obj.
				if(msg.what==225){
					showWeeklyResults(msg.obj.toString());
				}
				else if(msg.what == ResultCodes.CODE_36){
				    if(msg.obj.toString()!=null)
				    {
				    	// Opens Activity_LoginWithAnotherDevice and passes the message payload as
				    	// the "DATA" extra.
				    	Intent i=new Intent(WeeklyContest.this, Activity_LoginWithAnotherDevice.class);
				    	i.putExtra("DATA", msg.obj.toString());
	 			    	startActivity(i);
			 			
				    }
				}
				else if (msg.what == 1888){
					
				}
				else if (msg.what == 1889){
					
				}
				// Returning false makes Handler.dispatchMessage also call Handler.handleMessage,
				// which does nothing for a plain Handler.
				return false;
			}
		});
	}
	
	/**
	 * scales to screen
	 * @param value
	 * @return float
	 */
	public float scaleToScreen(int value){
		// The product and the division are done in int before the float return, so any fraction is
		// dropped.
		int myHeight = 1280;
		int actualHeight = getResources().getDisplayMetrics().heightPixels;
		return  value*actualHeight/myHeight;
	}
	
	/**
	 * Shows week 
	 * results
	 * @param text
	 */
	public void showWeeklyResults(String text){
	    try{
	    	 
	    	// Expects {"data":{"users":[...],"win":...,"global":...,"national":...}}, where each
	    	// user has "pp", "countryFlag", "un", "wt" and "magic". The users array should hold at
	    	// most three entries, one per view slot. Any exception is printed and stops the
	    	// remaining updates, and views already set keep their new values.
	    	JSONObject mData = new JSONObject(text); 
	    	JSONArray data = mData.getJSONObject("data").getJSONArray("users"); 
	    	for(int i=0;i<data.length();i++){
	    		JSONObject obj = data.getJSONObject(i);
	    		//url image
	    		
	    		String csLocalImagePath = obj.getString("pp");
				// Values containing "https" are used as full URLs; anything else is treated as a
				// path relative to UserProfileKeys.baseUrlKey.
				if (csLocalImagePath.contains("https")) {
					// ImageLoader loads the image asynchronously, so the view updates after this
					// method returns.
					ImageLoader.getInstance().displayImage(csLocalImagePath,
							userPics[i], displayOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							UserProfileKeys.baseUrlKey + csLocalImagePath,
							userPics[i], displayOptions);
				}
				
				// Flags follow the same rule as the avatar: a value containing "https" is used as
				// a full URL, and any other value is prefixed with UserProfileKeys.baseUrlKey.
				csLocalImagePath = obj.getString("countryFlag");
				if (csLocalImagePath.contains("https")) {
					ImageLoader.getInstance().displayImage(csLocalImagePath,
							userFlags[i], displayOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							UserProfileKeys.baseUrlKey + csLocalImagePath,
							userFlags[i], displayOptions);
				}
				
	    		// Only the first space-separated word is shown, so "Ann Lee" appears as "Ann".
	    		String userName = getFirstWord(obj.getString("un"));
	    		userNames[i].setText(userName);
	    		userNames[i].setTypeface(Login.appTypeface);
				userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
				
				// Names longer than six characters drop from 24 to 20 design pixels so they fit
				// the 110-wide name box.
				if(userName.length()>6)
				{
					userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
				}
	    		
	    		int x = obj.getInt("wt");
	    		// Concatenating with "" turns the int into text for setText. Without it,
	    		// setText(int) would look up a resource ID.
	    		userCounts[i].setText(""+x);
	    		userCounts[i].setTypeface(Login.appTypeface);
	    		userCounts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
	    		
	    		magicLabels[i].setText("Win "+obj.getInt("magic"));
	    		magicLabels[i].setTypeface(Login.appTypeface);
	    		magicLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
	    		if("Win".length()>5)
				{
	    			magicLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(10));
				}
	    	}
	    	
	    	// "win", "global" and "national" are read as strings, so the server may send them as
	    	// numbers or as text.
	    	totalWinText.setText(""+mData.getJSONObject("data").getString("win"));
	    	totalWinText.setTypeface(Login.appTypeface);
	    	totalWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
	    	
	    	globalText.setText(""+mData.getJSONObject("data").getString("global"));
	    	globalText.setTypeface(Login.appTypeface);
	    	globalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
	    	
	    	nationalText.setText(""+mData.getJSONObject("data").getString("national"));
	    	nationalText.setTypeface(Login.appTypeface);
	    	nationalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	
	/**
	 * gets first word
	 * @param s
	 * @return String
	 */
	public String getFirstWord(String s){
		// split(" ") splits on single spaces. A leading space gives an empty first element, so "
		// Bob" returns "", and "" also returns "". A null input throws.
		String[] listWords = s.split(" ");
		return listWords[0];
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Close posts code 1316 to home.mainHandler only when the intent carried callNext == 1 and
		// that handler exists, then finishes either way.
		case R.id.weeklyClose:
			Intent intent = getIntent();
			// hasExtra is true only when extras exist, so getExtras() is non-null in the second
			// test.
			if (intent.hasExtra("callNext")
					&& intent.getExtras().getInt("callNext") == 1) {
				Message m = new Message();
				m.what = 1316;
				if (home.mainHandler != null) {
					home.mainHandler.sendMessage(m);
				}
			}
			finish();
			
			break;
		case R.id.btnCurrentWeek:
			// Exactly one of the two buttons is marked selected, so their selected-state styling
			// shows which week is displayed.
			currentWeekButton.setSelected(true);
			lastWeekButton.setSelected(false);
			try{
				JSONObject data = new JSONObject();
				// "c" asks for the current week. The envelope
				// {"en":"LWW","data":{"type","userId"}} is emitted under the socket event "req".
				data.put("type", "c");
				data.put("userId", GameState.userId);
				
				JSONObject sendData = new JSONObject();
				sendData.put("data", data);
				sendData.put("en", "LWW");
				
				SocketActivity.emitEvent("req", sendData);
			}catch(Exception ex){
				ex.printStackTrace();    	
			}
			break;
		case R.id.btnLastWeek:
			currentWeekButton.setSelected(false);
			lastWeekButton.setSelected(true);
			try{
				JSONObject data = new JSONObject();
				// "l" requests the previous week, in the same envelope as the current-week button.
				data.put("type", "l");
				data.put("userId", GameState.userId);
				
				JSONObject sendData = new JSONObject();
				sendData.put("data", data);
				sendData.put("en", "LWW");
				
				SocketActivity.emitEvent("req", sendData);
			}catch(Exception ex){
				ex.printStackTrace();    	
			}
			break;	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weeklycontest);
		
		// displayOptions must exist before showWeeklyResults runs, and in mode 1 that happens
		// later in this method.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		// The handler is created and this activity is registered with SocketActivity before any
		// request is emitted below, so a reply has a target.
		connector = new SocketActivity();
		initHandler();
		SocketActivity.setActivity(this);
		
		//get input parameters for the activity
		try{
			// If the intent has no extras, getExtras() returns null and this throws. The catch
			// leaves initialMode at 0, so the screen falls back to requesting the current week.
			initialMode = getIntent().getExtras().getInt("index");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		//initialize controls
		optionsLayout = (LinearLayout) findViewById(R.id.gridOptions);
		currentWeekButton = (Button) findViewById(R.id.btnCurrentWeek);
		lastWeekButton = (Button) findViewById(R.id.btnLastWeek);
		currentWeekButton.setOnClickListener(this);
		lastWeekButton.setOnClickListener(this);
		
		// The arrays must be filled before applyLayoutSizes, which reads their layout params.
		userPics = new ImageView[3];
		userFlags = new ImageView[3];
		userWinPics = new ImageView[3];
		userLabels = new FrameLayout[3];
		userNames = new TextView[3];
		userCounts = new TextView[3];
		magicLabels = new TextView[3];
		userPics[0] = (ImageView) findViewById(R.id.firstUserImage);
		userPics[1] = (ImageView) findViewById(R.id.secondUserImage);
		userPics[2] = (ImageView) findViewById(R.id.thirdUserImage);
		userFlags[0] = (ImageView) findViewById(R.id.firstUserFlag);
		userFlags[1] = (ImageView) findViewById(R.id.secondUserFlag);
		userFlags[2] = (ImageView) findViewById(R.id.thirdUserFlag);
		userWinPics[0] = (ImageView) findViewById(R.id.firstUserWinpic);
		userWinPics[1] = (ImageView) findViewById(R.id.secondUserWinpic);
		userWinPics[2] = (ImageView) findViewById(R.id.thirdUserWinpic);
		userLabels[0] = (FrameLayout) findViewById(R.id.firstUserLabel);
		userLabels[1] = (FrameLayout) findViewById(R.id.secondUserLabel);
		userLabels[2] = (FrameLayout) findViewById(R.id.thirdUserLabel);
		userNames[0] = (TextView) findViewById(R.id.firstUserName);
		userNames[1] = (TextView) findViewById(R.id.secondUserName);
		userNames[2] = (TextView) findViewById(R.id.thirdUserName);
		userCounts[0] = (TextView) findViewById(R.id.firstUserCount);
		userCounts[1] = (TextView) findViewById(R.id.seconduserCount);
		userCounts[2] = (TextView) findViewById(R.id.thirdUserCount);
		magicLabels[0] = (TextView) findViewById(R.id.firstMagic);
		magicLabels[1] = (TextView) findViewById(R.id.secondMagic);
		magicLabels[2] = (TextView) findViewById(R.id.thirdMagic);
		totalWinText = (TextView) findViewById(R.id.txttotalwin);
		globalText = (TextView) findViewById(R.id.txttotalGlobal);
		nationalText = (TextView) findViewById(R.id.txttotalNational);
		
		applyLayoutSizes();
		// Mode 1 hides the week buttons and renders the "data" extra directly, with no request. A
		// missing or malformed "data" value is caught inside showWeeklyResults.
		if(initialMode==1){
			optionsLayout.setVisibility(View.GONE);
			if(getIntent().getExtras()!=null)
			{
				showWeeklyResults(getIntent().getExtras().getString("data"));
			}
		}
		else{
			optionsLayout.setVisibility(View.VISIBLE);
			// The current week is shown first, so its button starts selected, matching the "c"
			// request emitted below.
			currentWeekButton.setSelected(true);
			lastWeekButton.setSelected(false);
			
			//send current weekly information
			try{
				
				JSONObject data = new JSONObject();
				data.put("type", "c");
				data.put("userId", GameState.userId);
				
				JSONObject sendData = new JSONObject();
				sendData.put("data", data);
				sendData.put("en", "LWW");
				
				SocketActivity.emitEvent("req", sendData);
			}catch(Exception ex){
				ex.printStackTrace();    	
			}
			
		}
		
		closeButton = (ImageView) findViewById(R.id.weeklyClose);
		closeButton.setOnClickListener(this);
		SPreferenceManager.cachedLoginName = null;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-registers this activity and its handler each time it comes back to the foreground.
		// This makes the socket layer deliver replies to this screen again; the handler is rebuilt
		// if the static field was cleared.
		SocketActivity.setActivity(this);
		if(messageHandler==null){
			initHandler();
		}
		connector.activity = this;
		connector.context = this;
		connector.setHandler(messageHandler);
	}
}
