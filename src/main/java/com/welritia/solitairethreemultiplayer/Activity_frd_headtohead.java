/*
 * Shows the waiting screen for a head-to-head friend match. It reads both players from the JSON
 * intent extra "DATA" and shows their names, pictures and flags, sizing every view from the screen
 * size. It then sends an "FPR" request over the socket carrying both ids. bindPlayers has to run
 * before that request because it is what sets myId and oppId, and it calls layoutViews itself.
 * After that, the screen changes only through the cancel button, which starts hidden, or through
 * socket messages sent to the static handler; onResume hands that handler to the SocketActivity
 * client, and those messages open other screens, fill GameState or finish. Back presses are
 * ignored.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_frd_headtohead extends Activity implements View.OnClickListener {

	private ImageView userPic;
	private ImageView oppUserPic;
	private ImageView frd_user_flag;
	private ImageView frd_opp_flag;
	/**
	 * Raw JSON string from the intent; bindPlayers reads "data.you" and "data.comp" from it.
	 */
	private String data;
	private TextView txt_cancel, RibbonText, centerVS, coinText, coinsText;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	/**
	 * Static, so SocketActivity can reach it from outside; it is set to null on CODE_74, and
	 * onResume builds a new one if it finds it null.
	 */
	public static Handler handler;
	/**
	 * Set by bindPlayers from data.you._id, and sent as "userId" in both the FPR and CFPR
	 * requests; it stays null if parsing stops before that line.
	 */
	private String myId;
	private String oppId;
	private String opponentName;
	/**
	 * Filled from the server timer in CODE_20 as whole seconds mod 60.
	 */
	private int timerSeconds=0;
	private SocketActivity client;
	private MagicTextView txtuserName;
	private MagicTextView txtUserOName;
	private Typeface typeface;

	/**
	 * Left empty on purpose so the back button does nothing; the screen closes only through cancel
	 * or a server message.
	 */
	@Override
	public void onBackPressed()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameState.randomMatchMode=false;

		setContentView(R.layout.acti_frd_headtohead);

		SPreferenceManager.flagSoundWasOn=true;
		SPreferenceManager.flagSoundOn=true;

		userPic=(ImageView)findViewById(R.id.frd_user);

		frd_user_flag=(ImageView)findViewById(R.id.frd_user_flag);

		oppUserPic=(ImageView)findViewById(R.id.frd_opp_user);

		frd_opp_flag=(ImageView)findViewById(R.id.frd_opp_flag);

		txt_cancel=(TextView)findViewById(R.id.frd_btn_cancel);

		txtuserName=(MagicTextView)findViewById(R.id.h2hUserName);
		txtUserOName = (MagicTextView) findViewById(R.id.h2hOUserName);
		txt_cancel.setOnClickListener(this);
		typeface = Typeface.createFromAsset(getAssets(),"CarterOne.ttf");
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		// Expects a "DATA" string extra; if the intent has no extras, getExtras returns null and
		// this line throws.
		Bundle bundle = getIntent().getExtras();
		data = bundle.getString("DATA");

		// Must come before the request below, since the request sends myId and oppId.
		bindPlayers(data);

		createHandler();

		// The new client gets no handler here; onResume, which runs after onCreate, attaches it
		// with setHandler.
		client = new SocketActivity();
		SocketActivity.setActivity(Activity_frd_headtohead.this);

		// The cancel button is hidden at start, but layoutViews still sizes it.
		txt_cancel.setVisibility(View.GONE);

		GameState.friendPlay=true;

		try
		{
			// The request envelope is {"en":"FPR","data":{"userId":myId,"rUserId":oppId}}, sent
			// under the socket event "req"; any failure is only printed.
			JSONObject data1=new JSONObject();
			data1.put("userId", myId);
			data1.put("rUserId", oppId);

			JSONObject details=new JSONObject();
			details.put("data", data1);
			details.put("en", "FPR");

			SocketActivity.emitEvent("req",details);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sizes views against a 720x1280 design. Each height scales with screen height and each width
	 * follows from that height by the design aspect ratio, using integer division. For a
	 * 1920-pixel screen, 573*1920/1280 = 859 (859.5 truncated), and then 859*720/573 = 1079.
	 */
	private void layoutViews()
	{
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		//headtohead GUI

		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();
		int layoutHeight = (573*height) / 1280;
		int layoutWidth = (layoutHeight*720)/573;
		params1.height = layoutHeight;
		params1.width = layoutWidth;
		params1.topMargin= (height*20)/1280;

		FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) findViewById(R.id.ContainerUsers).getLayoutParams();
		layoutHeight = (500*height) / 1280;
		layoutWidth = (layoutHeight*560)/500;
		imgParams.height = layoutHeight;
		imgParams.width = layoutWidth;

		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) findViewById(R.id.frmcontainer).getLayoutParams();
		lparams.topMargin= (height*90)/1280;


		FrameLayout.LayoutParams imgUserPicParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUserPicContainer).getLayoutParams();
		layoutHeight = (176*height) / 1280;
		layoutWidth = (layoutHeight*181)/176;
		imgUserPicParams.height = layoutHeight;
		imgUserPicParams.width = layoutWidth;
		imgUserPicParams.topMargin = (height*30)/1280;

		int imgSize  = (130*height)/1280;
		FrameLayout.LayoutParams TempParams = (FrameLayout.LayoutParams) userPic.getLayoutParams();
		TempParams.width = imgSize;
		TempParams.height = imgSize;
		TempParams.bottomMargin=(height*10)/1280;
		// Horizontal margins scale with screen width against 720, while sizes and vertical margins
		// scale with height against 1280.
		TempParams.rightMargin = (width*12)/720;

		imgSize  = (130*height)/1280;
		TempParams = (FrameLayout.LayoutParams) oppUserPic.getLayoutParams();
		TempParams.width = imgSize;
		TempParams.height = imgSize;
		TempParams.bottomMargin=(height*10)/1280;
		TempParams.leftMargin=(width*12)/720;

		layoutHeight = (58*height) / 1280;
		// Flags keep their 58:59 design ratio, so they are just a little narrower than they are
		// tall.
		layoutWidth = (layoutHeight*58)/59;
		TempParams = (FrameLayout.LayoutParams) frd_user_flag.getLayoutParams();
		TempParams.height = layoutHeight;
		TempParams.width = layoutWidth;
		TempParams.bottomMargin=(height*10)/1280;
		TempParams.rightMargin = (width*6)/720;

		layoutHeight = (58*height) / 1280;
		layoutWidth = (layoutHeight*58)/59;
		TempParams = (FrameLayout.LayoutParams) frd_opp_flag.getLayoutParams();
		TempParams.height = layoutHeight;
		TempParams.width = layoutWidth;
		TempParams.bottomMargin=(height*10)/1280;
		TempParams.leftMargin = (width*6)/720;

		layoutHeight = (66*height) / 1280;
		layoutWidth = (layoutHeight*188)/66;
		coinText = (TextView)findViewById(R.id.h2h2_coin);
		LinearLayout.LayoutParams linParam = (LinearLayout.LayoutParams) coinText.getLayoutParams();
		linParam.height = layoutHeight;
		linParam.width = layoutWidth;
		linParam.topMargin=(height*20)/1280;

		coinsText= (TextView)findViewById(R.id.h2h2_coins);
		linParam = (LinearLayout.LayoutParams) coinsText.getLayoutParams();
		linParam.height = layoutHeight;
		linParam.width = layoutWidth;
		linParam.topMargin=(height*20)/1280;

		centerVS = (TextView) findViewById(R.id.txtCenterVS);
		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) centerVS.getLayoutParams();
		frameParams.bottomMargin=(height*40)/1280;



		FrameLayout.LayoutParams imgOppUserPicParams = (FrameLayout.LayoutParams) findViewById(R.id.frmOppUserPicContainer).getLayoutParams();
		layoutHeight = (176*height) / 1280;
		layoutWidth = (layoutHeight*181)/176;
		imgOppUserPicParams.height = layoutHeight;
		imgOppUserPicParams.width = layoutWidth;
		imgOppUserPicParams.topMargin = (height*20)/1280;

		layoutHeight = (60*height) / 1280;
		layoutWidth = (layoutHeight*160)/60;
		LinearLayout.LayoutParams canParams = (LinearLayout.LayoutParams) txt_cancel.getLayoutParams();
		canParams.height = layoutHeight;
		canParams.width = layoutWidth;
		canParams.topMargin=(height*40)/1280;
		// Bottom padding lifts the cancel label by 10 design pixels inside its 60-pixel-high box.
		txt_cancel.setPadding(0,0,0,(height*10)/1280);


		RibbonText = (TextView) findViewById(R.id.txtImgRibbon);
		FrameLayout.LayoutParams FrameParams1 = (FrameLayout.LayoutParams) RibbonText.getLayoutParams();
		layoutHeight = (90*height) / 1280;
		layoutWidth = (layoutHeight*536)/90;
		FrameParams1.height = layoutHeight;
		FrameParams1.width = layoutWidth;
		// A negative top margin pulls the ribbon up past the top of its parent by 20 design
		// pixels.
		FrameParams1.topMargin = -(height*20)/1280;
		RibbonText.setPadding(0,(height*10)/1280,0,0);

		FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) txtuserName.getLayoutParams();
		layoutHeight = (40*height) / 1280;
		layoutWidth = (layoutHeight*150)/40;
		layoutParams.height = layoutHeight;
		layoutParams.width = layoutWidth;
		layoutParams.topMargin = -(height*20)/1280;

		layoutParams =(FrameLayout.LayoutParams) txtUserOName.getLayoutParams();
		layoutHeight = (40*height) / 1280;
		layoutWidth = (layoutHeight*150)/40;
		layoutParams.height = layoutHeight;
		layoutParams.width = layoutWidth;
		layoutParams.topMargin = -(height*20)/1280;


		// The division is done in int before widening to float, so fractions are lost; for example
		// a 1000-pixel height gives 28000/1280 = 21, not 21.875.
		float textSize = (28*height)/1280;


		float textSize2 = (24*height)/1280;
		float textSize3 = (30*height)/1280;
		float vsSize = (60*height)/1280;

		RibbonText.setTypeface(Login.appTypeface);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so every size here is in raw pixels, already
		// scaled above.
		RibbonText.setTextSize(0,textSize);
		txtuserName.setTextSize(0, textSize3);
		txtUserOName.setTextSize(0,textSize3);
		coinText.setTypeface(Login.appTypeface);
		coinText.setTextSize(0,textSize2);
		coinsText.setTypeface(Login.appTypeface);
		coinsText.setTextSize(0,textSize2);
		txt_cancel.setTypeface(Login.appTypeface);
		txt_cancel.setTextSize(0,textSize3);
		centerVS.setTypeface(Login.appTypeface);
		centerVS.setTextSize(0,vsSize);

	}

	/**
	 * Replaces the static handler that SocketActivity messages are routed to. Each branch checks
	 * msg.what on its own, and false is always returned.
	 */
	public void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Opens the other-device login screen and passes the raw payload along; this
				// screen is not finished.
				if(msg.what == ResultCodes.CODE_36)
				{
					Intent intent = new Intent(Activity_frd_headtohead.this,Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}

				if(msg.what==ResultCodes.CODE_74) {
					// Clearing the static handler means onResume will create a new one if this
					// activity is shown again.
					Activity_frd_headtohead.handler=null;
					GameState.reset();
					finish();
				}


				if (msg.what == ResultCodes.CODE_20) {
					try {
						JSONObject mainObj = new JSONObject(msg.obj.toString());
						String status = mainObj.getJSONObject("data").getString("status");
						Long time = mainObj.getJSONObject("data").getLong("timer");
						// Milliseconds are turned into the seconds field only; for example 125000
						// ms gives 125 s, and 125 % 60 = 5.
						timerSeconds=(int) ((time/1000)%60);

						opponentName = mainObj.getJSONObject("data").getJSONObject("comp").getString("un");
						String img = mainObj.getJSONObject("data").getJSONObject("comp").getString("pp");
						String id=mainObj.getJSONObject("data").getJSONObject("you").getString("_id");
						String Oid=mainObj.getJSONObject("data").getJSONObject("comp").getString("_id");
						// Acts only when status is "receiver"; it opens the requests screen with
						// play=false and passes the opponent's name, picture and both ids. Any
						// other status changes nothing here.
						if(status.equals("receiver"))
						{
							Intent intent = new Intent(Activity_frd_headtohead.this,Activity_Frd_Requests.class);
							intent.putExtra("play", false);
							intent.putExtra("name", opponentName);
							intent.putExtra("url", img);
							intent.putExtra("id",id);
							intent.putExtra("oid",Oid);
							startActivity(intent);
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if ( msg.what == ResultCodes.CODE_10) 	{
					// CODE_10 starts the match. Sound is turned off and the raw payload is kept in
					// StorageKeys.pendingValue. The first parse expects data.userDetail and
					// data.compUserDetail; if any of those keys is missing, the catch tries the
					// data.user array shape instead.
					SPreferenceManager.flagSoundOn=false;
					StorageKeys.pendingValue = msg.obj.toString();
					try			{
						JSONObject jsonResponse = new JSONObject(StorageKeys.pendingValue);
						String frdlev=jsonResponse.getJSONObject("data").getJSONObject("userDetail").getString("level");
						String opplev=jsonResponse.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
						// Level and detail values come only from this shape; pictures, flags and
						// names stay as bindPlayers left them.
						GameState.userLevel=UserProfileKeys.baseUrlKey+frdlev;
						GameState.opponentLevel=UserProfileKeys.baseUrlKey+opplev;
						GameState.userDetail=jsonResponse.getJSONObject("data").getJSONObject("userDetail").getString("det");
						GameState.opponentDetail=jsonResponse.getJSONObject("data").getJSONObject("compUserDetail").getString("det");
					}
					catch(Exception e)
					{
						e.printStackTrace();
						try
						{
							JSONObject jsonResponse = new JSONObject(StorageKeys.pendingValue);
							JSONArray CoinsArray = jsonResponse.getJSONObject("data").getJSONArray("user");
							// Either element 0 or element 1 can be this user. The entry whose _id
							// matches GameState.userId is stored as the user and the other as
							// the opponent. If userId is null, this throws and the fallback is
							// dropped.
							if(GameState.userId.equals(CoinsArray.getJSONObject(0).getString("_id")) )
							{
								GameState.userId = CoinsArray.getJSONObject(0).getString("_id");
								GameState.userPicUrl = CoinsArray.getJSONObject(0).getString("pp");
								GameState.userFlagUrl = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(0).getString("countryFlag");
								GameState.userLevel = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(0).getString("level");
								GameState.userName = CoinsArray.getJSONObject(0).getString("un");
								GameState.userDetail = CoinsArray.getJSONObject(0).getString("det");


								GameState.opponentPicUrl = CoinsArray.getJSONObject(1).getString("pp");
								GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(1).getString("countryFlag");
								GameState.opponentLevel = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(1).getString("level");
								GameState.opponentName = CoinsArray.getJSONObject(1).getString("un");
								GameState.opponentDetail = CoinsArray.getJSONObject(1).getString("det");

								// A picture value without "https" is treated as relative and
								// prefixed with CommonHelper.imagesUrl; full URLs are kept as they
								// are.
								String image = CoinsArray.getJSONObject(0).getString("pp");
								if(!image.contains("https"))
								{
									image=CommonHelper.imagesUrl+image;
									GameState.userPicUrl = image;
								}

								String image2 = CoinsArray.getJSONObject(1).getString("pp");
								if(!image2.contains("https"))
								{
									image2=CommonHelper.imagesUrl+image2;
									GameState.opponentPicUrl =image2;
								}
							}
							else
							{
								GameState.userId = CoinsArray.getJSONObject(1).getString("_id");
								GameState.userPicUrl = CoinsArray.getJSONObject(1).getString("pp");
								GameState.userFlagUrl = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(1).getString("countryFlag");
								GameState.userLevel = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(1).getString("level");
								GameState.userName = CoinsArray.getJSONObject(1).getString("un");
								GameState.userDetail = CoinsArray.getJSONObject(1).getString("det");

								GameState.opponentPicUrl = CoinsArray.getJSONObject(0).getString("pp");
								GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(0).getString("countryFlag");
								GameState.opponentLevel = UserProfileKeys.baseUrlKey+CoinsArray.getJSONObject(0).getString("level");
								GameState.opponentName = CoinsArray.getJSONObject(0).getString("un");
								GameState.opponentDetail = CoinsArray.getJSONObject(0).getString("det");


								String image = CoinsArray.getJSONObject(1).getString("pp");
								if(!image.contains("https"))
								{
									image=CommonHelper.imagesUrl+image;
									GameState.userPicUrl = image;
								}

								String image2 = CoinsArray.getJSONObject(0).getString("pp");
								if(!image2.contains("https"))
								{
									image2=CommonHelper.imagesUrl+image2;
									GameState.opponentPicUrl =image2;
								}
							}
						}
						catch (Exception eExcep)							{
							eExcep.printStackTrace();
						}
					}
					// This runs even if both parse attempts fail, so MainActivity then starts with
					// whatever GameState already held.
					Intent intent = new Intent(Activity_frd_headtohead.this,MainActivity.class);
					startActivity(intent);
					finish();
				}

				if (msg.what == ResultCodes.CODE_11){
					try{
						JSONObject jsonResponse = new JSONObject(msg.obj.toString());
						// Stores the coin count as a string and forwards it as CODE_22 with arg1
						// to home.mainHandler. If that handler is null, the NullPointerException
						// is caught and printed.
						int coins = jsonResponse.getJSONObject("data").getInt("coin");
						GameState.coins=coins+"";
						Message msg1 = new Message();
						msg1.what = ResultCodes.CODE_22;
						msg1.arg1 = coins;
						home.mainHandler.sendMessage(msg1);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}

				if (msg.what == ResultCodes.CODE_34)
				{

					DebugLog.log("Activity_frd_headtohead", "");

					// Opens the message popup with index 1 and the raw payload. showMessagePopup
					// is cleared after finish, which does not stop the rest of this block from
					// running.
					Intent intent = new Intent(Activity_frd_headtohead.this, MessagePopup.class);
					intent.putExtra("index",1);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					finish();
					GameState.showMessagePopup=false;
				}

				if (msg.what == ResultCodes.CODE_21)
				{

					try
					{
						JSONObject main=new JSONObject(msg.obj.toString());
						// Acts only when data.cancel is present and true; it then shows the
						// cancelled-request screen with the sender's "un" and closes this one.
						if(main.getJSONObject("data").has("cancel"))
						{
							if(main.getJSONObject("data").getBoolean("cancel"))
							{
								Intent intent = new Intent(Activity_frd_headtohead.this,Activity_cancel_request.class);
								intent.putExtra("name",main.getJSONObject("data").getString("un"));
								startActivity(intent);
								finish();
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}

				// Returning false lets Handler go on to its own handleMessage, which this
				// anonymous Handler does not override.
				return false;
			}
		});
	}

	/**
	 * Parses the "DATA" payload and fills the views and GameState. A missing key stops everything
	 * after it, so myId may stay null while the opponent is already shown, and layoutViews is
	 * skipped.
	 */
	public void bindPlayers(String data) {
		try{

			JSONObject jsonObject = new JSONObject(data);
			String oppName = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
			String oppUserPicture = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
			String oppCFlag = jsonObject.getJSONObject("data").getJSONObject("comp").getString("countryFlag");
			oppId = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");

			// Only the first space-separated word is shown; for example "Ann Lee" is shown as
			// "Ann". GameState.opponentName still gets the full name.
			String[] oppName1 = oppName.split(" ");
			txtUserOName.setText(oppName1[0]);
			txtUserOName.setTypeface(null, Typeface.BOLD);
			txtUserOName.setTypeface(typeface);
			txtUserOName.setStroke(1.0f, Color.BLACK);

			GameState.opponentName="";

			String userName = jsonObject.getJSONObject("data").getJSONObject("you").getString("un");
			String[] userName1 = userName.split(" ");

			txtuserName.setText(userName1[0]);
			txtuserName.setTypeface(null, Typeface.BOLD);
			txtuserName.setTypeface(typeface);
			txtuserName.setStroke(1.0f, Color.BLACK);

			String userCFlag = jsonObject.getJSONObject("data").getJSONObject("you").getString("countryFlag");
			String userPicture = jsonObject.getJSONObject("data").getJSONObject("you").getString("pp");
			myId = jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");

			GameState.opponentName = oppName;
			GameState.userPicUrl = userPicture;
			// Flag values are prefixed with UserProfileKeys.baseUrlKey, while pictures are used
			// exactly as received here, without the imagesUrl prefix that CODE_10 applies.
			GameState.userFlagUrl = UserProfileKeys.baseUrlKey+userCFlag;

			GameState.opponentPicUrl = oppUserPicture;
			GameState.opponentFlagUrl = UserProfileKeys.baseUrlKey+oppCFlag;


			// Uses the options built in onCreate: memory and disc caching, exact scaling, EXIF
			// handling and corners rounded to 10 pixels.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userPicture, userPic, options);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(oppUserPicture, oppUserPic, options);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.opponentFlagUrl,frd_opp_flag, options);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.userFlagUrl,frd_user_flag, options);

			// Runs only when every field above parsed, so a bad payload leaves the views at their
			// XML sizes.
			layoutViews();

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The button sound plays for any click, before the view id is checked.
		MusicManager.playButtonSound();
		switch(v.getId())
		{
		case R.id.frd_btn_cancel:
			// finish only schedules the close, so the CFPR cancel request below is still built and
			// sent with the same envelope as FPR.
			this.finish();
			try 
			{
				JSONObject data=new JSONObject();
				data.put("userId", myId);
				data.put("rUserId",oppId);

				JSONObject details=new JSONObject();
				details.put("data", data);
				details.put("en", "CFPR");
				SocketActivity.emitEvent("req",details);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebinds SocketActivity and the client to this instance each time it resumes, so socket
		// messages reach this screen's current handler.
		SocketActivity.setActivity(Activity_frd_headtohead.this);
		if(handler==null)
		{
			createHandler();
		}
		client.activity=this;
		client.context=this;
		client.setHandler(handler);

	}

}
