/*
 * Shows another player's profile card. onCreate loads the layout, binds the views and builds the
 * image options, then fills the views from the JSON text in StorageKeys.pendingValue, and finally
 * resizes every view in proportion to the screen. A static Handler exists only while the screen is
 * resumed: onResume creates it and onPause clears it. For two result codes it closes the screen
 * and passes a copy of the message to MainActivity.animHandler. The static isActive flag is set in
 * onCreate and cleared when the handler closes the screen or the activity is destroyed.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

import utils.DebugLog;
import utils.MusicManager;

/**
 * Shows another player's profile, read from the last server response in StorageKeys. Closes
 * itself on event codes 28 and 15 and passes those events on to MainActivity.
 */
public class Activity_oppUserProfile extends Activity implements
		View.OnClickListener {

	/**
	 * Static, so other classes can send messages to the screen without holding the activity. It is
	 * null from onPause until the next onResume rebuilds it.
	 */
	protected static Handler uiHandler;
	/**
	 * Set true in onCreate. Set false either by the handler, as soon as it closes the screen, or
	 * by onDestroy.
	 */
	public static boolean isActive = false;
	/**
	 * Full address of the profile picture. It is the server value unchanged when that value starts
	 * with "https"; otherwise CommonHelper.imagesUrl is put in front of it.
	 */
	String pictureUrl;

	TextView userName, coins, friendsCount, levelName, tournamentsWon,
			weeklyTournamentsWon, gamesWon, country,gamesLost;
	ImageView profilePicture,countryFlag,crown;
	/**
	 * Built in onCreate before loadUserProfile runs, so it is null until then.
	 */
	DisplayImageOptions imageOptions;

	ImageView closeButton;

	
	// Sizes are scaled from a 720x1280 reference screen.
	private void scaleLayouts(){

		// Heights, square sides and vertical margins scale with heightPixels, while most
		// horizontal margins scale with widthPixels. On a 1080x1920 screen the main container gets
		// 1920*700/1280 = 1050 px. Integer division drops the fraction: on an 800 px tall screen
		// the same value is 437.5, which becomes 437.
		int height=getResources().getDisplayMetrics().heightPixels;
		int width=getResources().getDisplayMetrics().widthPixels;
		
		View mainLayout=findViewById(R.id.mainContainer);
		// The existing params objects are changed in place without setLayoutParams. This relies on
		// the method running from onCreate, before the first layout pass reads them.
		FrameLayout.LayoutParams mainLayoutParams=(FrameLayout.LayoutParams)mainLayout.getLayoutParams();
		mainLayoutParams.height=(height*700)/1280;
	
		
		View backgroundImageHolder=findViewById(R.id.backgroundImageHolder);
		FrameLayout.LayoutParams backImgParams=(FrameLayout.LayoutParams)backgroundImageHolder.getLayoutParams();
		// The background holder is a square whose side equals the main container's height.
		backImgParams.width=backImgParams.height=(height*700)/1280;
		backImgParams.topMargin=(height*10)/1280;
		
		LinearLayout userDetailsContainer=(LinearLayout)findViewById(R.id.userDetailsContainer);
		LinearLayout.LayoutParams userDetailsParams=(LinearLayout.LayoutParams)userDetailsContainer.getLayoutParams();
		userDetailsParams.height=(height*224)/1280;
		// The width follows from the height to keep a 660:224 ratio. At 1920 px height:
		// 1920*224/1280 = 336, then 336*660/224 = 990.
		userDetailsParams.width=(userDetailsParams.height*660)/224;
		userDetailsParams.bottomMargin=(height*10)/1280;
		userDetailsParams.topMargin=(height*120)/1280;
		
		LinearLayout userPictureContainer=(LinearLayout)findViewById(R.id.userPictureContainer);
		LinearLayout.LayoutParams userpictureParams=(LinearLayout.LayoutParams)userPictureContainer.getLayoutParams();
		userpictureParams.height=(height*210)/1280;
		// The picture container keeps a 180:210 width-to-height ratio, built from its scaled
		// height.
		userpictureParams.width=(userpictureParams.height*180)/210;
		userPictureContainer.setPadding((width*12)/720, 0, 0, 0);
		
		View userPictureBack=findViewById(R.id.userPictureBack);
		RelativeLayout.LayoutParams userpictureBackParams=(RelativeLayout.LayoutParams)userPictureBack.getLayoutParams();
		userpictureBackParams.height=(height*165)/1280;
		// The picture backing keeps a 167:165 ratio to its height.
		userpictureBackParams.width=(userpictureBackParams.height*167)/165;
		
		ImageView profileImage=(ImageView)findViewById(R.id.p_o_image);
		RelativeLayout.LayoutParams profileImageParams=(RelativeLayout.LayoutParams)profileImage.getLayoutParams();
		profileImageParams.height=profileImageParams.width=(height*136)/1280;
		// These margins are worked out in double and then cut down by the int cast. At 1920 px
		// height, 1920*20.5/1280 = 30.75, which becomes 30.
		profileImageParams.bottomMargin=(int) ((height*20.5)/1280);
		profileImageParams.leftMargin=(int) ((width*8.5)/720);
		profileImageParams.topMargin=(int) ((height*19.5)/1280);
		
		View userCountryFlag=findViewById(R.id.userCountyFlag);
		RelativeLayout.LayoutParams userCountryFlagParams=(RelativeLayout.LayoutParams)userCountryFlag.getLayoutParams();
		userCountryFlagParams.height=userCountryFlagParams.width=(height*30)/1280;
		userCountryFlagParams.rightMargin=(width*6)/720;
		userCountryFlagParams.topMargin=(height*6)/1280;
		
		View userCrown=findViewById(R.id.userCrown);
		RelativeLayout.LayoutParams userCrownParams=(RelativeLayout.LayoutParams)userCrown.getLayoutParams();
		userCrownParams.height=userCrownParams.width=(height*40)/1280;
		// Negative margins let the crown overlap the views next to it instead of taking its own
		// space.
		userCrownParams.leftMargin=(width*-10)/720;
		userCrownParams.rightMargin=(height*-6)/1280;
		
		View userDetailsContainer2=findViewById(R.id.userDetailsContainer2);
		LinearLayout.LayoutParams userDetails2Params=(LinearLayout.LayoutParams)userDetailsContainer2.getLayoutParams();
		userDetails2Params.height=(height*224)/1280;
		// The second details block keeps a 440:224 ratio to its scaled height.
		userDetails2Params.width=(userDetails2Params.height*440)/224;
		
		View userDetails=findViewById(R.id.userDetailsInner);
		LinearLayout.LayoutParams userDetails2=(LinearLayout.LayoutParams)userDetails.getLayoutParams();
		userDetails2.bottomMargin=(height*2)/1280;
		
		View userOnlineOffline=findViewById(R.id.userOnlineOffline);
		LinearLayout.LayoutParams onlineOfflineParams=(LinearLayout.LayoutParams)userOnlineOffline.getLayoutParams();
		onlineOfflineParams.height=onlineOfflineParams.width=(height*30)/1280;
		
		View pUname=findViewById(R.id.p_uname);
		LinearLayout.LayoutParams pUnameParams=(LinearLayout.LayoutParams)pUname.getLayoutParams();
		pUnameParams.leftMargin=(width*4)/720;
		
		View userFriendsContainer=findViewById(R.id.userFriendsContainer);
		LinearLayout.LayoutParams userFriendsParams=(LinearLayout.LayoutParams)userFriendsContainer.getLayoutParams();
		userFriendsParams.bottomMargin=(height*10)/1280;
		userFriendsParams.leftMargin=(width*4)/720;
		
		View txtTitleFriends=findViewById(R.id.txtTitleFriends);
		LinearLayout.LayoutParams txtTitleFriendsParams=(LinearLayout.LayoutParams)txtTitleFriends.getLayoutParams();
		txtTitleFriendsParams.leftMargin=(width*4)/720;
		
		View pFriends=findViewById(R.id.p_friends);
		LinearLayout.LayoutParams pFriendsParams=(LinearLayout.LayoutParams)pFriends.getLayoutParams();
		pFriendsParams.leftMargin=(width*4)/720;
		
		View userLevelContainer=findViewById(R.id.userLevelContainer);
		LinearLayout.LayoutParams userLevelParams=(LinearLayout.LayoutParams)userLevelContainer.getLayoutParams();
		userLevelParams.bottomMargin=(height*10)/1280;
		userLevelParams.leftMargin=(width*4)/720;
		
		View txtTitleLevel=findViewById(R.id.txtTitleLevel);
		LinearLayout.LayoutParams txtTitleLevelParams=(LinearLayout.LayoutParams)txtTitleLevel.getLayoutParams();
		txtTitleLevelParams.leftMargin=(width*4)/720;
		
		View pLevel=findViewById(R.id.p_level);
		LinearLayout.LayoutParams pLevelParams=(LinearLayout.LayoutParams)pLevel.getLayoutParams();
		pLevelParams.leftMargin=(width*4)/720;
		
		View userCountryContainer=findViewById(R.id.userCountryContainer);
		LinearLayout.LayoutParams userCountryParams=(LinearLayout.LayoutParams)userCountryContainer.getLayoutParams();
		userCountryParams.leftMargin=(width*4)/720;
		userCountryParams.bottomMargin=(height*10)/1280;
		
		View txtTitleCountry=findViewById(R.id.txtTitleCountry);
		LinearLayout.LayoutParams txtTitleCountryParams=(LinearLayout.LayoutParams)txtTitleCountry.getLayoutParams();
		txtTitleCountryParams.leftMargin=(width*4)/720;
		
		View pCountry=findViewById(R.id.p_country);
		LinearLayout.LayoutParams pCountryParams=(LinearLayout.LayoutParams)pCountry.getLayoutParams();
		pCountryParams.leftMargin=(width*10)/720;

		View myDividerLine=findViewById(R.id.imgDividerLine);
		LinearLayout.LayoutParams myDividerLineParams=(LinearLayout.LayoutParams)myDividerLine.getLayoutParams();
		myDividerLineParams.height=(height*6)/1280;
		myDividerLineParams.leftMargin=myDividerLineParams.rightMargin=(width*18)/720;	
		
		View userPlayStates=findViewById(R.id.userPlayStates);
		LinearLayout.LayoutParams userPlayParams=(LinearLayout.LayoutParams)userPlayStates.getLayoutParams();
		
		// The stats block is two thirds of the screen width (480/720). At 1080 px wide that is 720
		// px.
		userPlayParams.width=(width*480)/720;
		userPlayParams.bottomMargin=(height*30)/1280;
		userPlayParams.leftMargin=(width*10)/720;
		userPlayParams.topMargin=(height*24)/1280;
		
		View tournamentContainer=findViewById(R.id.userTournamentContainer);
		LinearLayout.LayoutParams tournamentContainerParams=(LinearLayout.LayoutParams)tournamentContainer.getLayoutParams();
		tournamentContainerParams.height=(height*44)/1280;
		tournamentContainerParams.leftMargin=(width*30)/720;
		tournamentContainerParams.topMargin=(height*10)/1280;
		
		View txtTitleTournamentWon=findViewById(R.id.txtTitleTournamentWon);
		LinearLayout.LayoutParams txtTitleTournamentWonParams=(LinearLayout.LayoutParams)txtTitleTournamentWon.getLayoutParams();
		// Every stats title is 320/720 of the screen width. Because each value text follows with
		// the same 20/720 margin, the four numbers line up in one column.
		txtTitleTournamentWonParams.width=(width*320)/720;
		
		View pTournamentWon=findViewById(R.id.p_t_w);
		LinearLayout.LayoutParams pTournamentWonParams=(LinearLayout.LayoutParams)pTournamentWon.getLayoutParams();
		pTournamentWonParams.leftMargin=(width*20)/720;

		View weeklyTournamentContainer=findViewById(R.id.weeklyWinContainer);
		LinearLayout.LayoutParams weeklyTournamentContainerParams=(LinearLayout.LayoutParams)weeklyTournamentContainer.getLayoutParams();
		weeklyTournamentContainerParams.height=(height*44)/1280;
		weeklyTournamentContainerParams.leftMargin=(width*30)/720;
		weeklyTournamentContainerParams.topMargin=(height*10)/1280;
		
		View txtTitleWeeklyWon=findViewById(R.id.txtTitleWeeklyWon);
		LinearLayout.LayoutParams txtTitleWeeklyWonParams=(LinearLayout.LayoutParams)txtTitleWeeklyWon.getLayoutParams();
		txtTitleWeeklyWonParams.width=(width*320)/720;
		
		View pWTW=findViewById(R.id.p_w_t_w);
		LinearLayout.LayoutParams pWTWParams=(LinearLayout.LayoutParams)pWTW.getLayoutParams();
		pWTWParams.leftMargin=(width*20)/720;
		
		View gameWonContainer=findViewById(R.id.gameWonContainer);
		LinearLayout.LayoutParams gameWonContainerParams=(LinearLayout.LayoutParams)gameWonContainer.getLayoutParams();
		gameWonContainerParams.height=(height*44)/1280;
		gameWonContainerParams.leftMargin=(width*30)/720;
		gameWonContainerParams.topMargin=(height*10)/1280;
		
		View txtTitleGameWins=findViewById(R.id.txtTitleGameWins);
		LinearLayout.LayoutParams txtTitleGameWinsParams=(LinearLayout.LayoutParams)txtTitleGameWins.getLayoutParams();
		txtTitleGameWinsParams.width=(width*320)/720;
		
		View pGameWon=findViewById(R.id.p_game_won);
		LinearLayout.LayoutParams pGameWonParams=(LinearLayout.LayoutParams)pGameWon.getLayoutParams();
		pGameWonParams.leftMargin=(width*20)/720;
		
		View gameLostContainer=findViewById(R.id.gameLostContainer);
		LinearLayout.LayoutParams gameLostContainerParams=(LinearLayout.LayoutParams)gameLostContainer.getLayoutParams();
		gameLostContainerParams.height=(height*44)/1280;
		gameLostContainerParams.leftMargin=(width*30)/720;
		gameLostContainerParams.topMargin=(height*10)/1280;
		
		View txtTitleGameLost=findViewById(R.id.txtTitleGameLost);
		LinearLayout.LayoutParams txtTitleGameLostParams=(LinearLayout.LayoutParams)txtTitleGameLost.getLayoutParams();
		txtTitleGameLostParams.width=(width*320)/720;
		
		View pGameLost=findViewById(R.id.p_game_lost);
		LinearLayout.LayoutParams pGameLostParams=(LinearLayout.LayoutParams)pGameLost.getLayoutParams();
		pGameLostParams.leftMargin=(width*20)/720;
		
		View imgRibbon=findViewById(R.id.imgRibbon);
		FrameLayout.LayoutParams imgRibbonParams=(FrameLayout.LayoutParams)imgRibbon.getLayoutParams();
		imgRibbonParams.height=(height*90)/1280;
		// The ribbon width follows its height at 536:90, so at 1920 px height it is 135 px tall
		// and 804 px wide.
		imgRibbonParams.width=(imgRibbonParams.height*536)/90;
		
		View txtTitleProfile=findViewById(R.id.txtTitleProfile);
		FrameLayout.LayoutParams txtTitleProfileParams=(FrameLayout.LayoutParams)txtTitleProfile.getLayoutParams();
		txtTitleProfileParams.topMargin=(height*7)/1280;	
		
		View btnClose=findViewById(R.id.btn_close);
		FrameLayout.LayoutParams closeParams=(FrameLayout.LayoutParams)btnClose.getLayoutParams();
		// The close button is a square, 80/1280 of the screen height on each side.
		closeParams.height=closeParams.width=(height*80)/1280;
		closeParams.topMargin=(height*10)/1280;
		
		
		// Text sizes are set here, after the layout params; applyTextStyles reads the display
		// metrics again for itself.
		applyTextStyles();
  }
  
  private void applyTextStyles(){
	  
	  // Text sizes are pixel counts from the screen height, passed with COMPLEX_UNIT_PX so no
	  // density scaling is added. At 1920 px height, normalTxt is 36 and mediumTxt is 45.
	  int height=getResources().getDisplayMetrics().heightPixels;
      
      int largeTxt=(height*28)/1280;
      int mediumTxt=(height*30)/1280;
      int normalTxt=(height*24)/1280;
      int littleTxt=(height*20)/1280;
      
      TextView txtTitleProfile=(TextView)findViewById(R.id.txtTitleProfile);
      txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX,mediumTxt);
      // Every label uses the typeface held in the static Login.appTypeface.
      txtTitleProfile.setTypeface(Login.appTypeface);
      
      txtTitleProfile=(TextView)findViewById(R.id.txtTitleProfile);
      txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX,mediumTxt);
      txtTitleProfile.setTypeface(Login.appTypeface);
      
      TextView pUname=(TextView)findViewById(R.id.p_uname);
      pUname.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pUname.setTypeface(Login.appTypeface);
      
      TextView txtTitleFriends=(TextView)findViewById(R.id.txtTitleFriends);
      txtTitleFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleFriends.setTypeface(Login.appTypeface);
      
      TextView pFriends=(TextView)findViewById(R.id.p_friends);
      pFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pFriends.setTypeface(Login.appTypeface);
      
      TextView txtTitleLevel=(TextView)findViewById(R.id.txtTitleLevel);
      txtTitleLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleLevel.setTypeface(Login.appTypeface);
      
      TextView pLevel=(TextView)findViewById(R.id.p_level);
      pLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pLevel.setTypeface(Login.appTypeface);
      
      TextView txtTitleCountry=(TextView)findViewById(R.id.txtTitleCountry);
      txtTitleCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleCountry.setTypeface(Login.appTypeface);
      
      TextView pCountry=(TextView)findViewById(R.id.p_country);
      pCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pCountry.setTypeface(Login.appTypeface);
      
      txtTitleFriends=(TextView)findViewById(R.id.txtTitleFriends);
      txtTitleFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleFriends.setTypeface(Login.appTypeface);
      
      pFriends=(TextView)findViewById(R.id.p_friends);
      pFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pFriends.setTypeface(Login.appTypeface);
      
      txtTitleLevel=(TextView)findViewById(R.id.txtTitleLevel);
      txtTitleLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleLevel.setTypeface(Login.appTypeface);
      
      pLevel=(TextView)findViewById(R.id.p_level);
      pLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pLevel.setTypeface(Login.appTypeface);
      
      txtTitleCountry=(TextView)findViewById(R.id.txtTitleCountry);
      txtTitleCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleCountry.setTypeface(Login.appTypeface);
      
      pCountry=(TextView)findViewById(R.id.p_country);
      pCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pCountry.setTypeface(Login.appTypeface);
                  
      // All the stats rows, titles and values alike, use the same normal size as the detail lines
      // above them.
      TextView txtTitleTournamentWon=(TextView)findViewById(R.id.txtTitleTournamentWon);
      txtTitleTournamentWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleTournamentWon.setTypeface(Login.appTypeface);
      
      TextView pTournamentWon=(TextView)findViewById(R.id.p_t_w);
      pTournamentWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pTournamentWon.setTypeface(Login.appTypeface);
      
      TextView txtTitleWeeklyWon=(TextView)findViewById(R.id.txtTitleWeeklyWon);
      txtTitleWeeklyWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleWeeklyWon.setTypeface(Login.appTypeface);
      
      TextView pWTW=(TextView)findViewById(R.id.p_w_t_w);
      pWTW.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pWTW.setTypeface(Login.appTypeface);
      
      TextView txtTitleGameWins=(TextView)findViewById(R.id.txtTitleGameWins);
      txtTitleGameWins.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleGameWins.setTypeface(Login.appTypeface);
      
      TextView pGameWon=(TextView)findViewById(R.id.p_game_won);
      pGameWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pGameWon.setTypeface(Login.appTypeface);
      
      TextView txtTitleGameLost=(TextView)findViewById(R.id.txtTitleGameLost);
      txtTitleGameLost.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      txtTitleGameLost.setTypeface(Login.appTypeface);
      
      TextView pGameLost=(TextView)findViewById(R.id.p_game_lost);
      pGameLost.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTxt);
      pGameLost.setTypeface(Login.appTypeface);
      
      
  }

	// Closes this screen and forwards the matching events to MainActivity.
	private void initUiHandler() {
		// A Handler built without a Looper binds to the thread that builds it. This one is built
		// from onResume, so it runs on the main thread and runOnUiThread runs its task at once.
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(final Message msg) {

				// Only these two codes do anything; every other message is ignored.
				if (msg.what == ResultCodes.CODE_28 || msg.what == ResultCodes.CODE_15) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// finish() does not destroy the activity at once. isActive is cleared
							// right away so that code checking it sees the screen as closed before
							// onDestroy runs.
							Activity_oppUserProfile.this.finish();
							isActive = false;
							// A new Message is built because the one being handled is still in use
							// by its own dispatch, and a Message cannot be sent again while it is
							// in use. Only what and obj are carried over.
							Message message = new Message();
							message.what = msg.what;
							message.obj = msg.obj;
							MainActivity.animHandler.sendMessage(message);
						}
					});
				}

				// Returning false means the Handler's own handleMessage also runs after this
				// callback.
				return false;
			}
		});
	}

	/**
	 * Must run after setContentView, because findViewById looks in the loaded layout. Must run
	 * before loadUserProfile, which writes into these fields. The close button is the only view
	 * given this click listener.
	 */
	public void bindViews() {

		userName = (TextView) findViewById(R.id.p_uname);
		coins = (TextView) findViewById(R.id.p_coin);

		friendsCount = (TextView) findViewById(R.id.p_friends);
		levelName = (TextView) findViewById(R.id.p_level);
		tournamentsWon = (TextView) findViewById(R.id.p_t_w);
		weeklyTournamentsWon = (TextView) findViewById(R.id.p_w_t_w);

		gamesWon = (TextView) findViewById(R.id.p_game_won);
		gamesLost=(TextView)findViewById(R.id.p_game_lost);
		profilePicture = (ImageView) findViewById(R.id.p_o_image);

		closeButton = (ImageView) findViewById(R.id.btn_close);
		country = (TextView) findViewById(R.id.p_country);
		crown=(ImageView)findViewById(R.id.userCrown);
		countryFlag=(ImageView)findViewById(R.id.userCountyFlag);
		closeButton.setOnClickListener(this);

	}

	public void loadUserProfile() {

		try {

			// Reads the stored server response and expects the player's data under
			// data.compUserDetail, with the stats under its "result" object. A missing required
			// key, or a value that is not a number, throws and jumps to the catch. Views not yet
			// filled at that point keep their layout defaults.
			JSONObject json = new JSONObject(StorageKeys.pendingValue);

			DebugLog.log("Activity_oppUserProfile",
					"current user received...." + json);

			String un = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("un");
			String strLevelName = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("levelName");
			String strPicUrl = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("pp");
			String strCrown = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("level");
			String strOnlineDevice = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("det");
			int iFriendsCount = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getInt("friendCount");
			String countryName;
			// "country" is the only key checked before it is read. The country text is set first,
			// so it stays filled even if a later key is missing.
			if (json.getJSONObject("data").getJSONObject("compUserDetail").has("country")) {
				
				countryName = json.getJSONObject("data")
						.getJSONObject("compUserDetail").getString("country");
				country.setText(countryName);
			} else {
				country.setText("");
			}
			// "countryFlag" and "level" are read as paths and joined to UserProfileKeys.baseUrlKey
			// below; "level" chooses the crown image.
			String strCountryFlag = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getString("countryFlag");
			int iTournamentWon = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getJSONObject("result")
					.getInt("tournament");
			int iWeeklyTournamentWon = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getJSONObject("result")
					.getInt("wTournament");
			int iGameWon = json.getJSONObject("data")
					.getJSONObject("compUserDetail").getJSONObject("result")
					.getInt("win");
			
			int iGameLost=json.getJSONObject("data")
					.getJSONObject("compUserDetail").getJSONObject("result")
					.getInt("lose");
			
			
			userName.setText(un);
			
			// Only values starting with "https" are used as they are. Any other value is treated
			// as a path under CommonHelper.imagesUrl.
			if (strPicUrl.startsWith("https")) {
				pictureUrl = strPicUrl;
			} else {
				pictureUrl = CommonHelper.imagesUrl + strPicUrl;
			}
			
			String crownUrl=UserProfileKeys.baseUrlKey+strCrown;
			String countryFlagUrl=UserProfileKeys.baseUrlKey+strCountryFlag;
			
			// These use the imageOptions that onCreate builds before it calls this method.
			ImageLoader.getInstance().displayImage(crownUrl, crown, imageOptions);
			// displayImage loads images in the background. With the shared options, the crown and
			// the flag also show user_photo while loading or when loading fails, not only the
			// profile picture.
			ImageLoader.getInstance().displayImage(countryFlagUrl, countryFlag,
					imageOptions);
			ImageLoader.getInstance().displayImage(pictureUrl, profilePicture,
					imageOptions);

			levelName.setText(strLevelName);
			friendsCount.setText(String.valueOf(iFriendsCount));
			tournamentsWon.setText(String.valueOf(iTournamentWon));
			weeklyTournamentsWon.setText(String.valueOf(iWeeklyTournamentWon));
			gamesLost.setText(String.valueOf(iGameLost));
			gamesWon.setText(String.valueOf(iGameWon));

			ImageView onlineOffline;
			onlineOffline = (ImageView) findViewById(R.id.userOnlineOffline);

			// "det" chooses the badge shown next to the name. "android" and "ios" have their own
			// images; any other value gets facebook_online.
			if (strOnlineDevice.equals("android")) {
				onlineOffline.setImageResource(R.drawable.android_online);
			} else if (strOnlineDevice.equals("ios")) {
				onlineOffline.setImageResource(R.drawable.ios_online);
			} else {
				onlineOffline.setImageResource(R.drawable.facebook_online);
			}

		} catch (Exception e) {
			// Errors are only printed. The screen stays open with whatever views were filled
			// before the failure.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// The button sound plays for every click, before the view id is checked.
		MusicManager.playButtonSound();

		switch (view.getId()) {

		case R.id.btn_close:
			// isActive is not cleared here; onDestroy clears it once the finish completes.
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Steps must stay in this order: the layout comes first, then bindViews. imageOptions
		// comes next, then loadUserProfile, which needs both the bound views and the options.
		setContentView(R.layout.opp_profile);
		isActive = true;
		bindViews();

		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_photo)
				.showImageForEmptyUri(R.drawable.user_photo).showImageOnFail(R.drawable.user_photo)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				   .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .build();

		loadUserProfile();
		
		// Sizing runs after the data is loaded. It only changes layout params and text styling, so
		// it does not affect the values already shown.
		scaleLayouts();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag when the screen closes through the close button or is destroyed by the
		// system.
		isActive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the static field means messages are handled only while the screen is resumed.
		// It also stops the field from pointing at a callback that holds this activity.
		uiHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After any pause the field is null, so each resume installs a new handler bound to this
		// instance.
		if (uiHandler == null) {
			initUiHandler();
		}
	}
}
