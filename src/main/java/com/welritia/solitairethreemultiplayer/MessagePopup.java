/*
 * Shows one modal message chosen by the integer "index" intent extra, sometimes parsing the JSON
 * "DATA" extra for names to fill in. onCreate looks up the views and sets text and visibility for
 * the chosen index. It then sizes everything from screen height in layoutViews. onClick later
 * reads popupIndex and the oldCity/newCity fields filled during onCreate to decide which socket
 * event to emit before closing. Index 28 installs its own OK and Cancel listeners instead of using
 * onClick, and the activity registers itself with SocketActivity on create and on every resume.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONObject;

import utils.DebugLog;
import utils.MusicManager;

public class MessagePopup extends Activity implements View.OnClickListener
{

	private TextView messageView, okButton, cancelButton, headingView;
	private ImageView closeButton;
	String popupMessage;
	/**
	 * Filled only for index 14 (city names) and index 15 (continent names); onClick sends them as
	 * "pos" and "type", so onCreate must set them before the OK click.
	 */
	String oldCity = "",newCity = "";
	/**
	 * Stays 0 when the "index" extra cannot be read, which sends onCreate to the purchase message.
	 */
	int popupIndex; 
	private String popupText;
	private DecimalFormat numberFormat;

	// =========================================================================
	// Set popup size and text size
	// =========================================================================

	private void layoutViews() 
	{
		// Each size below is a design value over a 1280-pixel reference height, multiplied by the
		// real screen height; widths then follow each element's design aspect ratio.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) this.findViewById(R.id.firstFrame).getLayoutParams();
		// For a 1920-pixel screen: 1920*500/1280 = 750 high, and 750*720/500 = 1080 wide.
		int height = screenHeight * 500/1280;
		int width = (height * 720)/500;
		flp.height = height;
		flp.width  = width;

		FrameLayout.LayoutParams flp2 = (FrameLayout.LayoutParams) this.findViewById(R.id.cancel_msg).getLayoutParams();
		// Evaluated left to right in integer steps: at 1920 pixels, 40*1920/1280 = 60, 60*660 =
		// 39600, /40 = 990, the same as 660 scaled to the screen.
		flp2.width = 40 * screenHeight/1280 * 660/40;      
		LinearLayout.LayoutParams lpOK = (LinearLayout.LayoutParams) okButton.getLayoutParams();
		// Buttons are 70 design pixels high with a 150:70 width, e.g. 105 by 225 at 1920 pixels.
		int hBtn = 70 * screenHeight/1280;
		lpOK.width = (hBtn * 150)/70;
		lpOK.height = hBtn;
		okButton.setPadding(0, 0, 0, 6 * screenHeight/1280);
		LinearLayout.LayoutParams lpCancel = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		lpCancel.width = (hBtn * 150)/70;
		lpCancel.height = hBtn;
		okButton.setPadding(0, 0, 0, 6 * screenHeight/1280);

		FrameLayout.LayoutParams lpClose = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		lpClose.height = 80 * screenHeight/1280;
		lpClose.width = lpClose.height ; 

		// Sizes use COMPLEX_UNIT_PX because the values are already screen pixels; 30 becomes 45 at
		// 1920 pixels, and the heading's 34 becomes 51.
		int textSize = (30 * screenHeight)/1280;
		messageView.setTypeface(Login.appTypeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		okButton.setTypeface(Login.appTypeface);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		cancelButton.setTypeface(Login.appTypeface);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		headingView.setTypeface(Login.appTypeface);
		headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * screenHeight)/1280);
	}

	// =========================================================================
	// Click listeners 
	// =========================================================================

	@Override
	public void onClick(View v) 
	{
		// The sound plays for every click reaching this method, including ids that fall to the
		// default branch.
		MusicManager.playButtonSound();

		switch (v.getId()) 
		{
		case R.id.btnOK :
			// Index 14 shares the unlocked city, sending the new name as "type" and the old one as
			// "pos"; a JSON failure is only printed and the popup still closes.
			if (popupIndex == 14) 
			{
				try 
				{
					JSONObject newObj = new JSONObject();
					newObj.put("type", newCity);
					newObj.put("pos", oldCity);

					JSONObject mObj = new JSONObject();
					mObj.put("data", newObj);
					mObj.put("en", "WT_C_share");
					SocketActivity.emitEvent("req", mObj);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finish();
			} 
			else if (popupIndex == 15) 
			{
				// Index 15 sends the same shape under "WT_share", but oldCity and newCity then
				// hold continent names.
				try 
				{
					JSONObject newObj = new JSONObject();
					newObj.put("type", newCity);
					newObj.put("pos", oldCity);

					JSONObject mObj = new JSONObject();
					mObj.put("data", newObj);
					mObj.put("en", "WT_share");
					SocketActivity.emitEvent("req", mObj);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finish();
			} 
			else 
			{
				finish();
			}
			break;
		// The close button is made visible only for indexes 14 and 15.
		case R.id.btnClose :
			finish();
			break;
		default:
			break;
		}
	}

	// =========================================================================
	// Activity onCreate
	// =========================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acti_busy_request);
		
		// The message text sits in the view with id cancel_msg, which layoutViews also widens.
		messageView = (TextView) findViewById(R.id.cancel_msg);
		okButton 	= (TextView) findViewById(R.id.btnOK);
		cancelButton= (TextView) findViewById(R.id.btnCancel);
		closeButton = (ImageView)findViewById(R.id.btnClose);
		headingView = (TextView)findViewById(R.id.msg1);

		// Cancel gets no listener here; only index 28 gives it one, and every other index either
		// hides it or leaves it without effect.
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		SocketActivity.setActivity(MessagePopup.this);
		
		closeButton.setVisibility(View.GONE);
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		
		try{
			// If the extras are missing, the exception is printed and popupIndex keeps its default
			// 0.
			popupIndex=getIntent().getExtras().getInt("index");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (popupIndex == 1) {

			String name = "";
			try {
				// Expects DATA as {"data":{"un":...}}; on a parse failure the name stays empty and
				// the text reads " is busy in another game.".
				JSONObject  profileData = new JSONObject(getIntent().getExtras().getString("DATA"));
				JSONObject obj = profileData.getJSONObject("data");
				name = obj.getString("un");
			

			} catch (Exception e) {
				e.printStackTrace();
			}
			messageView.setText(name+" is busy in another game.");
			cancelButton.setVisibility(View.GONE);
		}   
		else if (popupIndex == 14) {

			try {

				// DATA must hold data.old_city and data.new_city; if either is missing, the
				// exception skips every later step of this branch, including the Share label and
				// the guest check.
				JSONObject data = new JSONObject(getIntent().getExtras().getString("DATA"));
				oldCity = data.getJSONObject("data").getString("old_city");
				newCity = data.getJSONObject("data").getString("new_city");

				popupMessage = "You Won <O> and Unlocked New City <ivC>";
				popupMessage = popupMessage.replace("<O>", oldCity);
				popupMessage = popupMessage.replace("<ivC>",newCity);

				messageView.setText(popupMessage);

				headingView.setVisibility(View.VISIBLE);
				headingView.setText("Congratulations");
				cancelButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				okButton.setText("Share");

				GameState.cityData = "";

				// Guest logins get a dimmed, unclickable Share button; this has to come after
				// setOnClickListener, which makes the view clickable again.
				if ("GUEST".equals(SPreferenceManager.getLoginType())) 
				{
					okButton.setClickable(false);
					okButton.setAlpha(0.5f);
				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		} 
		else if(popupIndex == 15){
			try {

				JSONObject data = new JSONObject(getIntent().getExtras().getString("DATA"));

				// The chained assignment keeps the continent names in oldCity and newCity so
				// onClick can send them.
				String old_con = oldCity = data.getJSONObject("data").getString("old_cont");
				String new_con  = newCity = data.getJSONObject("data").getString("new_cont");

				String strMsg = "You won All cities Of <O> country, unlocked new Country <ivC> ";
				strMsg = strMsg.replace("<O>", old_con);
				strMsg = strMsg.replace("<ivC>", new_con);

				headingView.setVisibility(View.VISIBLE);

				messageView.setText(strMsg);

				cancelButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				okButton.setText("Share");

				GameState.countryData = "";

				if ("GUEST".equals(SPreferenceManager.getLoginType())) 
				{
					okButton.setClickable(false);
					okButton.setAlpha(0.5f);
				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}    		
		}
		else if(popupIndex == 17)
		{
			popupText = "Please Enter Message..";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
		}
		else if (popupIndex == 18)
		{
			popupText = "Video not available check back later!";
		
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		}
		else if(popupIndex == 19)
		{
			popupText = "\" Soory!! No Offer avilable right now, Please try again latter";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
		}

		else if(popupIndex == 20)
		{
			popupText = "Your magic sent successfully!!";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
		}

		else if(popupIndex == 21)
		{
			popupText = "referrer_bonus";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
		}
		else if(popupIndex == 22){
			popupText="Select at least one card";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		}
		else if(popupIndex == 23){
			popupText="You have al";
			messageView.setText(popupText);
			okButton.setText("OK");
			cancelButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		}else if(popupIndex == 26)
		{
			try 
			{
				String adata = getIntent().getExtras().getString("DATA");
				JSONObject obj = new JSONObject(adata);
				obj = obj.getJSONObject("data");
				boolean isSuccess = obj.getBoolean("success");
				// Nothing on screen is changed when success is true.
				if (!isSuccess) 
				{
					popupText="Name already exist.\nPlease use another one!";
					messageView.setText(popupText);
					okButton.setText("OK");
					cancelButton.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
				}
			} 
			catch (Exception e) 
			{
				DebugLog.log("MessagePopup", "Error 26 == EXP == "+e);
				e.printStackTrace();
			}
		}
		
		else if(popupIndex == 27)
		{
			try 
			{
				// Only codes 1 and 4 set a message; any other code leaves popupText as it was,
				// still unset in this branch.
				int code = getIntent().getExtras().getInt("code");
				if (code == 1) 
				{
					popupText="Already joined other team!";
				} 
				else if (code == 4) 
				{
					popupText="Team doesn't exists now!";
				}
				messageView.setText(popupText);
				okButton.setText("OK");
				cancelButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			} 
			catch (Exception e) 
			{
				DebugLog.log("MessagePopup", "Error 26 == EXP == "+e);
				e.printStackTrace();
			}
		}
		
		else if(popupIndex == 28)
		{
			popupText = getIntent().getExtras().getString("name");
			// Declared final so the anonymous listener below can capture the buddy id from the "o"
			// extra.
			final String buddyId = getIntent().getExtras().getString("o");
			
			popupText="Are you sure to remove "+popupText+" from buddy?";
			messageView.setText(popupText);
			okButton.setText("Yes");
			cancelButton.setText("No");
			cancelButton.setVisibility(View.VISIBLE);
			
			// This listener replaces the one set on okButton earlier, so onClick never sees btnOK
			// for index 28 and no button sound plays.
			okButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try {
						JSONObject dataObj = new JSONObject();
						dataObj.put("uid", GameState.userId);
						dataObj.put("bdid", buddyId);
					
						// The buddy screen is told first, through its handler with what 270, only
						// when that handler exists; the "RB" event goes to the server either way.
						if (Activity_Buddy.mHandler!=null)
						{
							Message mOk = new Message();
							mOk.obj = dataObj.toString();
							mOk.what = 270; // rmv Buddy
							Activity_Buddy.mHandler.sendMessage(mOk);
						}
					
						JSONObject obj = new JSONObject();
						obj.put("data", dataObj);
						obj.put("en", "RB");
						SocketActivity.emitEvent("req", obj);	
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					finish();
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					finish();
				}
			});
		}
		
		else
		{
			// Reached by every unmatched index, including 0 when the index extra is missing.
			DebugLog.log("MessagePopup","PURCHASE:---->");
			try
			{			
				messageView.setText("Successfully Purchased..!");
				okButton.setText("OK");
				cancelButton.setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// Runs last, after every branch has set texts and visibility; onCreate runs before the
		// first layout pass, so editing the params in place takes effect.
		layoutViews();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Registered again on every resume so SocketActivity points back here after another screen
		// has set itself.
		SocketActivity.setActivity(this);
	}
}
