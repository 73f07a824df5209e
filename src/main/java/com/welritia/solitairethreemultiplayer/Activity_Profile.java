/*
 * Shows a player's profile from a JSON payload in the intent, for the signed-in user or for
 * another player, and turns taps into JSON requests sent with SocketActivity.emitEvent. onCreate
 * reads the launch flags, binds the views, fills them in loadProfileData, builds the reply handler
 * and then scales the layout. Replies arrive as messages on the static messageHandler. It opens
 * follow-up screens, refreshes the name, or forwards copies to home.mainHandler or
 * MainActivity.animHandler. The deck, avatar and invite flows each span two steps. The static
 * profileOpen, messageHandler and finishHandler are set and cleared across the lifecycle methods.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.CustomAlertDialog;
import utils.DebugLog;
import utils.MusicManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Profile extends Activity implements View.OnClickListener
{
	FrameLayout mainLayout;
	/**
	 * Filled from the "un" and "pp" fields by loadProfileData and passed on to the chat,
	 * send-magic and complaint screens. userName must be non-null before shortenName runs on it.
	 */
	String userName, profilePicUrl;	
	/**
	 * Value views for the stats block. loadProfileData writes each count through numberFormat, so
	 * they show grouped digits rather than raw integers.
	 */
	TextView nameText, coinText, friendsText, levelText, tournamentsWonText, weeklyTournamentsWonText, gamesWonText, 
	gamesLostText, teamScoreText, countryText;
	ImageView userCardImage, avatarImage, closeButton, levelIconView, editNameButton;
	/**
	 * Flag and crown images, loaded from countryFlagUrl and levelImageUrl once loadProfileData has
	 * appended the payload's paths to them.
	 */
	private ImageView countryFlagView, crownView;
	EditText nameEditor;
	Button buyCoinsButton, inviteFriendsButton, magicButton;
	/**
	 * The raw JSON string from the "DATA" extra, kept as read. The parsed object stays local to
	 * loadProfileData.
	 */
	String rawProfileData;
	LinearLayout optionsContainer;
	/**
	 * Created in onCreate. Each time the screen returns to the front, onResume points its
	 * activity, context and handler at this instance.
	 */
	SocketActivity requestSender;
	/**
	 * myDeck is set by the CODE_100 branch and allDeck by CODE_101. openChangeDeck passes both as
	 * strings to ChangeDeck, so both must be parsed before the reply count reaches 2.
	 */
	JSONObject myDeck;
	JSONObject allDeck;

	/**
	 * Field initializers run in order, so levelImageUrl copies countryFlagUrl while it still
	 * equals UserProfileKeys.baseUrlKey. loadProfileData then appends a separate path to each, so both
	 * start from the same base.
	 */
	private String countryFlagUrl = UserProfileKeys.baseUrlKey, levelImageUrl = countryFlagUrl;
	private com.google.analytics.tracking.android.EasyTracker analyticsTracker = null;	
	private ProgressDialog progressDialog;
	
	/**
	 * Launch flags read from intent extras in onCreate; missing extras leave them false. fromHome
	 * and fromPlaying decide which edit controls bindViews hides. viewOnly hides the options block
	 * and stops the level request.
	 */
	private boolean fromHome = false, viewOnly = false, fromPlaying;
	/**
	 * True when the payload's "profile" field is true. It chooses between the own-profile controls
	 * (stores, change deck, change avatar) and the other-player controls (buddy, block, chat, send
	 * magic, report).
	 */
	public boolean isOwnProfile = false;	

	/**
	 * Set true in onCreate. It is set false when the screen closes through the handler paths or in
	 * onDestroy, so other classes can tell whether the profile is showing.
	 */
	public static boolean profileOpen = false;
	/**
	 * messageHandler receives server replies. It is cleared in onPause and on close, then rebuilt
	 * in onResume. finishHandler finishes the screen on any message it gets and is created in
	 * onResume only when null.
	 */
	public static Handler messageHandler = null, finishHandler;
	public static String lastUserData;
	
	/**
	 * userId is the viewed player's "_id" and is sent as "bdid" in buddy and block requests.
	 * facebookId stays empty unless the payload has "fId".
	 */
	public String userId = "", placeholderText = "", facebookId = "";
	/**
	 * Flags read from the payload as integers. loadProfileData compares them only against 0 and 1,
	 * so any other number matches none of its button branches. The buddy and block taps also flip
	 * isBuddy and isBlocked locally.
	 */
	public int isBuddy, isBlocked, isRequestSent ,isFacebookFriend , isRobot , magicCount;
	/**
	 * Time of the last accepted tap, taken from SystemClock.elapsedRealtime. onClick ignores taps
	 * that come within 500 ms of it.
	 */
	long lastClickTime = 0;

	/**
	 * Built in onCreate with a pattern that groups digits in threes and has no fraction part, so
	 * 1234567 becomes "1,234,567" using the default locale's grouping sign.
	 */
	public NumberFormat numberFormat;
	/**
	 * Edit-name toggle. 1 means the name is shown as text and 2 means the editor is open; the
	 * editName tap flips between them.
	 */
	int _editState = 1;
	private Button chatButton;
	private Button reportButton;
	private Button buddyButton;
	private Button facebookFriendButton;
	private Button sendMagicButton;
	private Button changeDeckButton;
	/**
	 * myAvatarData comes from the CODE_38 reply and allAvatarData from CODE_37. openChangeAvatar
	 * needs both to be non-null.
	 */
	private JSONObject myAvatarData ,allAvatarData;

	private TextView detailsText;	
	/**
	 * imageOptions stretches the crown image to fill its view. squareImageOptions also caches to
	 * disc, follows EXIF orientation and rounds corners with a radius of 20. It is used for the
	 * deck card and the avatar.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	com.nostra13.universalimageloader.core.DisplayImageOptions squareImageOptions;
	private TextView changeAvatarText;	

	/**
	 * onActivityResult forwards Facebook login results to this only when it is non-null.
	 */
	private CallbackManager callbackManager;
	LoginManager loginManager;
	/**
	 * Token string from the latest successful Facebook login. It is stored through
	 * SPreferenceManager and sent as "at" in the FBSignup request.
	 */
	private String accessTokenString;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Sizes views from a 720 by 1280 design. Heights and sizes scale by screenHeight/1280, and
	 * most horizontal margins and paddings scale by screenWidth/720. Widths are usually derived
	 * from the scaled height, so each image keeps its design aspect ratio. The LayoutParams
	 * objects are edited in place, and onCreate calls this before the first layout pass, so the
	 * new values apply on that pass. Integer division truncates each result. bindViews must run
	 * first, because this reads the button fields it sets. The method ends by calling
	 * applyTextStyles.
	 */
	private void applyLayoutSizes()
	{		
		DisplayMetrics dm =getResources().getDisplayMetrics();
		int screenHeight=dm.heightPixels;
		int screenWidth=dm.widthPixels;				
		int mainContainerHeight    = 700;
		int userDetailsHeight      = 254;
		int userDetailsWidth       = 660;
		FrameLayout.LayoutParams linearParamsMain;
		int adjustableHeight = 1280;
		int maxHeight        = 1280;
		linearParamsMain=(android.widget.FrameLayout.LayoutParams)findViewById(R.id.mainContainer).getLayoutParams();
		// On a 1080 by 1920 screen this gives 1920*700/1280 = 1050 pixels tall.
		linearParamsMain.height=((screenHeight*mainContainerHeight)/adjustableHeight);
		FrameLayout.LayoutParams linearParamsMain11;
		linearParamsMain11=(FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolder).getLayoutParams();
		int holderHeight  = 720;
		int holderWidth   = 720;
		int verticalSpace = 10;
		// The background holder is a square sized from the height alone. A 1920-pixel-tall screen
		// gives 1920*720/1280 = 1080, whatever the width.
		linearParamsMain11.width=(screenHeight*holderWidth)/maxHeight;		
		linearParamsMain11.height=(screenHeight*holderHeight)/maxHeight;
		linearParamsMain11.topMargin=(screenHeight*verticalSpace)/maxHeight;
		LinearLayout.LayoutParams linearParamsMain2;
		linearParamsMain2=(android.widget.LinearLayout.LayoutParams)((LinearLayout)findViewById(R.id.userDetailsContainer)).getLayoutParams();
		linearParamsMain2.height=((screenHeight*userDetailsHeight)/adjustableHeight);
		// The width follows from the scaled height and the 660:254 design ratio. At 1920 pixels
		// tall the height is 381 and the width is 381*660/254 = 990.
		linearParamsMain2.width=((linearParamsMain2.height*userDetailsWidth)/userDetailsHeight);
		int universalMargin1 = 10;
		linearParamsMain2.bottomMargin=(screenHeight*universalMargin1)/maxHeight;
		int universalMargin2 = 110;
		linearParamsMain2.topMargin=(screenHeight*universalMargin2)/maxHeight;
		LinearLayout.LayoutParams linearParamsMain3;
		LinearLayout layout = (LinearLayout)findViewById(R.id.userPictureContainer);
		linearParamsMain3=(android.widget.LinearLayout.LayoutParams)layout.getLayoutParams();
		int userPictureHeight = 240;
		int userPictureWidth  = 180;
		linearParamsMain3.height=((screenHeight*userPictureHeight)/adjustableHeight);
		// The width divides by 210 rather than the 240 design height. At 1920 pixels tall, the
		// 360-pixel height gives 360*180/210 = 308.
		linearParamsMain3.width=((linearParamsMain3.height*userPictureWidth)/210);
		layout.setPadding(((screenWidth*25)/720), 0, 0, 0);		
		LinearLayout.LayoutParams linearParamsMain14;
		linearParamsMain14=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtChangeAvtar).getLayoutParams();
		// Overwritten further down by the picture-back width, because both lines edit the same
		// txtChangeAvtar params object. The later value is the one laid out.
		linearParamsMain14.width=linearParamsMain3.width;		
		RelativeLayout.LayoutParams linearParamsMain4;
		linearParamsMain4=(android.widget.RelativeLayout.LayoutParams)findViewById(R.id.userPictureBack).getLayoutParams();
		int pictureBackHeight = 165;
		int pictureBackWidth  = 162;
		linearParamsMain4.height=((screenHeight*pictureBackHeight)/adjustableHeight);
		linearParamsMain4.width=((linearParamsMain4.height*pictureBackWidth)/pictureBackHeight);
		RelativeLayout.LayoutParams linearParamsMain44;
		linearParamsMain44=(android.widget.RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.p_u_image)).getLayoutParams();
		linearParamsMain44.bottomMargin=((screenHeight*20)/adjustableHeight);
		// Uses the picture-back width-to-height ratio times 10, not a screen scale. A back 242
		// wide and 247 tall gives 2420/247 = 9 pixels.
		linearParamsMain44.leftMargin=((linearParamsMain4.width*10)/linearParamsMain4.height);
		// The cast applies to the product before dividing. 1920*19.5 = 37440, and dividing by 1280
		// gives 29.
		linearParamsMain44.topMargin=(int)(screenHeight*19.5)/adjustableHeight;
		linearParamsMain44.width = linearParamsMain44.height=(screenHeight*136)/adjustableHeight;
		RelativeLayout.LayoutParams linearParamsMain45;
		linearParamsMain45=(android.widget.RelativeLayout.LayoutParams)findViewById(R.id.userCountyFlag).getLayoutParams();
		int countryFlagSize = 30;
		linearParamsMain45.height = linearParamsMain45.width=(screenHeight*countryFlagSize)/adjustableHeight;
		int universalMargin3 = 6;
		// The flag's right margin scales with the width and its top margin with the height. On
		// 1080 by 1920 both come to 9 pixels, with a 45-pixel flag.
		linearParamsMain45.rightMargin=(screenWidth*universalMargin3)/720;
		linearParamsMain45.topMargin=(screenHeight*universalMargin3)/adjustableHeight;
		RelativeLayout.LayoutParams linearParamsMain46;
		linearParamsMain46=(android.widget.RelativeLayout.LayoutParams)findViewById(R.id.userCrown).getLayoutParams();
		int crownSize = 40;
		linearParamsMain46.height = linearParamsMain46.width=(screenHeight*crownSize)/adjustableHeight;
		// Negative margins pull the crown outward past its neighbours. On 1080 by 1920, -10800/720
		// gives -15 on the left and -11520/1280 gives -9 on the right.
		linearParamsMain46.leftMargin=(screenWidth*-10)/720;
		linearParamsMain46.rightMargin=(screenHeight*-6)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain444;
		linearParamsMain444=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtChangeAvtar).getLayoutParams();
		linearParamsMain444.width=linearParamsMain4.width;
		LinearLayout.LayoutParams linearParamsMain5;
		linearParamsMain5=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.btnChangeDeck).getLayoutParams();		
		int deckButtonHeight = 60;
		int deckButtonWidth  = 216;
		linearParamsMain5.height=((screenHeight*deckButtonHeight)/adjustableHeight);
		// At 1920 pixels tall this gives height 90, width 90*216/60 = 324 and bottom padding 9.
		// The Facebook, buddy, report, send-magic and chat buttons below repeat the same 60 by 216
		// sizing.
		linearParamsMain5.width=((linearParamsMain5.height*deckButtonWidth)/deckButtonHeight);		
		int universalMargin4 = 4;
		linearParamsMain5.leftMargin=((screenWidth*universalMargin4)/720);		
		int universalMargin5 = 6;
		changeDeckButton.setPadding(0, 0, 0, ((screenHeight*universalMargin5)/adjustableHeight));		
		LinearLayout.LayoutParams linearParamsMain6;
		linearParamsMain6=(android.widget.LinearLayout.LayoutParams)facebookFriendButton.getLayoutParams();				
		linearParamsMain6.height=((screenHeight*60)/adjustableHeight);
		linearParamsMain6.width=((linearParamsMain6.height*216)/60);		
		linearParamsMain6.leftMargin=((screenWidth*4)/720);		
		facebookFriendButton.setPadding(0, 0, 0, ((screenHeight*6)/adjustableHeight));		
		LinearLayout.LayoutParams linearParamsMain7;
		linearParamsMain7=(android.widget.LinearLayout.LayoutParams)buddyButton.getLayoutParams();
		int buddyButtonHeight = 60;
		int buddyButtonWidth = 216;
		linearParamsMain7.height=((screenHeight*buddyButtonHeight)/adjustableHeight);
		linearParamsMain7.width=((linearParamsMain7.height*buddyButtonWidth)/60);
		int universalMargin9    = 4;
		linearParamsMain7.leftMargin=((screenWidth*universalMargin9)/720);
		int universalMargin10 = 6;
		buddyButton.setPadding(0, 0, 0, ((screenHeight*universalMargin10)/adjustableHeight));		
		LinearLayout.LayoutParams buddyButtonParams;
		buddyButtonParams=(android.widget.LinearLayout.LayoutParams)reportButton.getLayoutParams();
		int reportButtonHeight = 60;
		int reportButtonWidth = 216;
		buddyButtonParams.height=((screenHeight*reportButtonHeight)/adjustableHeight);
		buddyButtonParams.width=((buddyButtonParams.height*reportButtonWidth)/60);
		int universalMargin11    = 4;
		buddyButtonParams.leftMargin=((screenWidth*universalMargin11)/720);
		int universalMargin12 = 6;
		reportButton.setPadding(0, 0, 0, ((screenHeight*universalMargin12)/adjustableHeight));		
		
		LinearLayout.LayoutParams sendmagicParams;
		sendmagicParams=(android.widget.LinearLayout.LayoutParams)sendMagicButton.getLayoutParams();
		int sendmagicButtonHeight = 60;
		int sendmagicButtonWidth = 216;
		sendmagicParams.height=((screenHeight*sendmagicButtonHeight)/adjustableHeight);
		sendmagicParams.width=((sendmagicParams.height*sendmagicButtonWidth)/60);
		int universalMargin13    = 4;
		sendmagicParams.leftMargin =((screenWidth*universalMargin13)/720);
		int universalMargin14 = 6;
		sendMagicButton.setPadding(0, 0, 0, ((screenHeight*universalMargin14)/adjustableHeight));
		
		
		LinearLayout.LayoutParams chatParams;
		chatParams=(android.widget.LinearLayout.LayoutParams)chatButton.getLayoutParams();
		int chatButtonHeight = 60;
		int chatButtonWidth = 216;
		chatParams.height=((screenHeight*chatButtonHeight)/adjustableHeight);
		chatParams.width=((chatParams.height*chatButtonWidth)/60);
		int universalMargin15    = 4;
		chatParams.leftMargin =((screenWidth*universalMargin15)/720);
		int universalMargin16 = 6;
		chatButton.setPadding(0, 0, 0, ((screenHeight*universalMargin16)/adjustableHeight));
		LinearLayout.LayoutParams linearParamsMain8;
		linearParamsMain8=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userDetailsContainer2).getLayoutParams();
		int detailsContainer2Height = 224;
		int detailsContainer2Width = 254;
		linearParamsMain8.height=((screenHeight*detailsContainer2Height)/adjustableHeight);
		linearParamsMain8.width=((linearParamsMain8.height*detailsContainer2Width)/detailsContainer2Height);
		LinearLayout.LayoutParams linearParamsMain8a;
		linearParamsMain8a=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userDetailsInner).getLayoutParams();
		int bottomMargin = 2;
		linearParamsMain8a.bottomMargin=(screenHeight*bottomMargin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain9;
		linearParamsMain9=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userOnlineOffline).getLayoutParams();
		int onlineOfflineSize = 30;
		// The device badge is a square of 30/1280 of the screen height, 45 pixels on a
		// 1920-pixel-tall screen.
		linearParamsMain9.height = linearParamsMain9.width=(screenHeight*onlineOfflineSize)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain32;
		linearParamsMain32=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_uname).getLayoutParams();
		int unameMargin = 4;
		linearParamsMain32.leftMargin = ((screenWidth*unameMargin)/720);
		LinearLayout.LayoutParams linearParamsMain32a;
		linearParamsMain32a=(android.widget.LinearLayout.LayoutParams)nameEditor.getLayoutParams();
		int editorMargin = 4;
		int editorWidth = 150;
		linearParamsMain32a.leftMargin = ((screenWidth*editorMargin)/720);
		linearParamsMain32a.width = (screenHeight*editorWidth)/adjustableHeight;
		// The only params here passed back through setLayoutParams. The others rely on being
		// edited before the first layout.
		nameEditor.setLayoutParams(linearParamsMain32a);
		LinearLayout.LayoutParams linearParamsMain10;
		linearParamsMain10=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userCoinContainer).getLayoutParams();
		int coinContainerMargin = 10;
		int coinContainerLeftMargin = 4;
		linearParamsMain10.bottomMargin = (screenHeight*coinContainerMargin)/adjustableHeight;
		linearParamsMain10.leftMargin = ((screenWidth*coinContainerLeftMargin)/720);
		LinearLayout.LayoutParams linearParamsMain11a;
		linearParamsMain11a=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userCoinImage).getLayoutParams();
		int coinImageHeight = 36;
		int coinImageWidth = 35;
		linearParamsMain11a.height=(screenHeight*coinImageHeight)/adjustableHeight;
		linearParamsMain11a.width=((linearParamsMain11a.height*coinImageWidth)/coinImageHeight);
		int coinImageMargin = 4;
		linearParamsMain11a.leftMargin=((screenWidth*coinImageMargin)/720);
		LinearLayout.LayoutParams linearParamsMain12;
		linearParamsMain12=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userFriendsContainer).getLayoutParams();
		int friendsContainerMargin = 10;
		int friendsContainerleftMargin = 4;
		linearParamsMain12.bottomMargin = (screenHeight*friendsContainerMargin)/adjustableHeight;
		linearParamsMain12.leftMargin = ((screenWidth*friendsContainerleftMargin)/720);
		LinearLayout.LayoutParams linearParamsMain33;
		linearParamsMain33=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleFriends).getLayoutParams();
		int frnMarin = 4;
		linearParamsMain33.leftMargin =((screenWidth*frnMarin)/720);
		LinearLayout.LayoutParams linearParamsMain34;
		linearParamsMain34=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_friends).getLayoutParams();
		int frdMarin = 4;
		linearParamsMain34.leftMargin =((screenWidth*frdMarin)/720);
		LinearLayout.LayoutParams linearParamsMain13;
		linearParamsMain13=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userLevelContainer).getLayoutParams();
		int levelContainerMargin = 10;
		int leveleContainerleftMargin = 4;
		int levelContainerMarin = 4;
		linearParamsMain13.bottomMargin = (screenHeight*levelContainerMargin)/adjustableHeight;
		linearParamsMain13.leftMargin = ((screenWidth*leveleContainerleftMargin)/720);
		LinearLayout.LayoutParams linearParamsMain35;
		linearParamsMain35=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleLevel).getLayoutParams();
		linearParamsMain35.leftMargin =((screenWidth*levelContainerMarin)/720);
		LinearLayout.LayoutParams linearParamsMain20;
		linearParamsMain20=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.levelIcon).getLayoutParams();
		int crownIconSize = 41;
		int crownIconMargin = 10;
		linearParamsMain20.width=(screenHeight*crownIconSize)/adjustableHeight;
		linearParamsMain20.height=(screenHeight*crownIconSize)/adjustableHeight;
		linearParamsMain20.leftMargin =((screenWidth*crownIconMargin)/720);
		LinearLayout.LayoutParams linearParamsMain21;
		linearParamsMain21=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.editName).getLayoutParams();
		int editNameSize = 41;
		int editNameMargin = 10;
		linearParamsMain21.width=(screenHeight*editNameSize)/adjustableHeight;
		linearParamsMain21.height=(screenHeight*editNameSize)/adjustableHeight;
		linearParamsMain21.leftMargin =((screenWidth*editNameMargin)/720);
		LinearLayout.LayoutParams linearParamsMain36;
		linearParamsMain36=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_level).getLayoutParams();
		int levelMarin = 4;
		linearParamsMain36.leftMargin =((screenWidth*levelMarin)/720);
		LinearLayout.LayoutParams linearParamsMain14b;
		linearParamsMain14b=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userCountryContainer).getLayoutParams();
		int countryContainerLeftMargin = 4;
		int countryContainerBottomContainer = 10;
		linearParamsMain14b.leftMargin = ((screenWidth*countryContainerLeftMargin)/720);
		linearParamsMain14b.bottomMargin = (screenHeight*countryContainerBottomContainer)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain37;
		linearParamsMain37=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleCountry).getLayoutParams();
		int countryMargin = 4;
		linearParamsMain37.leftMargin =((screenWidth*countryMargin)/720);
		LinearLayout.LayoutParams linearParamsMain40;
		linearParamsMain40=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_country).getLayoutParams();
		int pCountryMargin = 10;
		linearParamsMain40.leftMargin =((screenWidth*pCountryMargin)/720);
		LinearLayout.LayoutParams linearParamsMain15;
		linearParamsMain15=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userOptionsContainer).getLayoutParams();
		int optionsContainerHeight = 260;
		int optionsContainerWidth = 240;
		linearParamsMain15.height=(screenHeight*optionsContainerHeight)/adjustableHeight;
		linearParamsMain15.width=((linearParamsMain15.height*optionsContainerWidth)/optionsContainerHeight);
		int optionsContainerTopMargin = 10;
		linearParamsMain15.topMargin=(screenHeight*optionsContainerTopMargin)/adjustableHeight;
		Button buyCoins=(Button)findViewById(R.id.p_buy_coins);
		LinearLayout.LayoutParams linearParamsMain17;
		linearParamsMain17=(android.widget.LinearLayout.LayoutParams)buyCoins.getLayoutParams();
		int buyCoinsButtonHeight = 66;
		int buyCoinsButtonWidth = 224;
		linearParamsMain17.height=(screenHeight*buyCoinsButtonHeight)/adjustableHeight;
		linearParamsMain17.width=((linearParamsMain17.height*buyCoinsButtonWidth)/buyCoinsButtonHeight);
		// Pads the label 64/720 of the width from the left and 10/1280 of the height from the
		// bottom, offsetting it within the button.
		buyCoins.setPadding(((screenWidth*64)/720), 0, 0, (screenHeight*10)/adjustableHeight);
		Button inviteFriends=(Button)findViewById(R.id.p_i_friends);
		LinearLayout.LayoutParams linearParamsMain16;
		linearParamsMain16=(android.widget.LinearLayout.LayoutParams)inviteFriends.getLayoutParams();
		int inviteFriendsButtonHeight = 66;
		int inviteFriendsButtonWidth = 224;
		linearParamsMain16.height=(screenHeight*inviteFriendsButtonHeight)/adjustableHeight;
		linearParamsMain16.width=((linearParamsMain16.height*inviteFriendsButtonWidth)/inviteFriendsButtonHeight);
		inviteFriends.setPadding(0, 0, 0, (screenHeight*10)/adjustableHeight);
		Button magic=(Button)findViewById(R.id.p_magic);
		LinearLayout.LayoutParams linearParamsMain18;
		linearParamsMain18=(android.widget.LinearLayout.LayoutParams)magic.getLayoutParams();
		int magicButtonHeight = 66;
		int magicButtonWidth = 224;
		linearParamsMain18.height=(screenHeight*magicButtonHeight)/adjustableHeight;
		linearParamsMain18.width=((linearParamsMain18.height*magicButtonWidth)/magicButtonHeight);
		int magicButtonLeftMargin = 80;
		int magicButtonBottomMargin = 12;
		magic.setPadding(((screenWidth*magicButtonLeftMargin)/720), 0, 0, (screenHeight*magicButtonBottomMargin)/adjustableHeight);
		LinearLayout.LayoutParams linearParamsMain25;
		linearParamsMain25=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.imgDividerLine).getLayoutParams();
		int dividerHeight = 6;
		int horizontalMargin = 18;
		linearParamsMain25.height=(screenHeight*dividerHeight)/adjustableHeight;
		// Both side margins of the divider get the same 18/720 of the width, 27 pixels on a
		// 1080-wide screen.
		linearParamsMain25.rightMargin=linearParamsMain25.leftMargin=(screenWidth*horizontalMargin)/720;
		LinearLayout.LayoutParams linearParamsMain26;
		linearParamsMain26=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userPlayStatesContainer).getLayoutParams();
		int linearParamsMain26Margin = 20;
		linearParamsMain26.topMargin=(screenHeight*linearParamsMain26Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain27;
		linearParamsMain27=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userPlayStates).getLayoutParams();
		int playState = 10;
		linearParamsMain27.leftMargin=(screenWidth*playState)/720;
		RelativeLayout.LayoutParams linearParamsMain28;
		linearParamsMain28=(android.widget.RelativeLayout.LayoutParams)userCardImage.getLayoutParams();
		int userCardHeight = 180;
		int userCardWidth = 137;
		linearParamsMain28.height=(screenHeight*userCardHeight)/adjustableHeight;
		linearParamsMain28.width=((linearParamsMain28.height*userCardWidth)/userCardHeight);
		// Overwrites the 10/720 left margin set above on the same userPlayStates params, so 20/720
		// of the width is the value that holds.
		linearParamsMain27.leftMargin=(screenWidth*20)/720;
		LinearLayout.LayoutParams LLL;
		LLL=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.userTournamentContainer).getLayoutParams();
		int linearAdjust0Height = 44;
		int linearAdjust0Margin = 10;
		LLL.height=(screenHeight*linearAdjust0Height)/adjustableHeight;
		LLL.topMargin=(screenHeight*linearAdjust0Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain29;
		linearParamsMain29=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleTournamentWon).getLayoutParams();
		int linearAdjust0Width = 320;
		linearParamsMain29.width=(screenWidth*linearAdjust0Width)/720;
		LinearLayout.LayoutParams l1;
		l1=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_t_w).getLayoutParams();
		l1.leftMargin=(10*screenWidth)/720;
		LinearLayout.LayoutParams LLL2;
		LLL2=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.weeklyWinContainer).getLayoutParams();
		int linearAdjust1Height = 44;
		int linearAdjust1Margin = 10;
		LLL2.height=(screenHeight*linearAdjust1Height)/adjustableHeight;
		LLL2.topMargin=(screenHeight*linearAdjust1Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain30;
		linearParamsMain30=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleWeeklyWon).getLayoutParams();
		int linearAdjust1Width = 320;
		linearParamsMain30.width=(screenWidth*linearAdjust1Width)/720;
		LinearLayout.LayoutParams l2;
		l2=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_w_t_w).getLayoutParams();
		l2.leftMargin=(10*screenWidth)/720;
		LinearLayout.LayoutParams LLL3;
		LLL3=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.gameWonContainer).getLayoutParams();
		int linearAdjust2Height = 44;
		int linearAdjust2Margin = 10;
		LLL3.height=(screenHeight*linearAdjust2Height)/adjustableHeight;
		LLL3.topMargin=(screenHeight*linearAdjust2Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain31;
		linearParamsMain31=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleGameWins).getLayoutParams();
		int linearAdjust2Width = 320;
		linearParamsMain31.width=(screenWidth*linearAdjust2Width)/720;
		LinearLayout.LayoutParams l3;
		l3=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_game_won).getLayoutParams();
		l3.leftMargin=(10*screenWidth)/720;
		LinearLayout.LayoutParams LLL4;
		LLL4=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.gameLostContainer).getLayoutParams();
		int linearAdjust3Height = 44;
		int linearAdjust3Margin = 10;
		LLL4.height=(screenHeight*linearAdjust3Height)/adjustableHeight;
		LLL4.topMargin=(screenHeight*linearAdjust3Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain38;
		linearParamsMain38=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleGameLost).getLayoutParams();
		int linearAdjust3Width = 320;
		linearParamsMain38.width=(screenWidth*linearAdjust3Width)/720;
		LinearLayout.LayoutParams l4;
		l4=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_game_lost).getLayoutParams();
		l4.leftMargin=(10*screenWidth)/720;
		LinearLayout.LayoutParams LLL5;
		LLL5=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.teamScoreHolder).getLayoutParams();
		int linearAdjust4Height = 44;
		int linearAdjust4Margin = 10;
		LLL5.height=(screenHeight*linearAdjust4Height)/adjustableHeight;
		LLL5.topMargin=(screenHeight*linearAdjust4Margin)/adjustableHeight;
		LinearLayout.LayoutParams linearParamsMain39;
		linearParamsMain39=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.txtTitleTeamScore).getLayoutParams();
		int linearAdjust4Width = 320;
		linearParamsMain39.width=(screenWidth*linearAdjust4Width)/720;
		LinearLayout.LayoutParams l5;
		l5=(android.widget.LinearLayout.LayoutParams)findViewById(R.id.p_teamScore).getLayoutParams();
		l5.leftMargin=(10*screenWidth)/720;
		FrameLayout.LayoutParams linearParamsMain22;
		linearParamsMain22=(android.widget.FrameLayout.LayoutParams)findViewById(R.id.imgRibbon).getLayoutParams();
		int imgRibbonHeight = 90;
		int imgRibbonWidth  = 536;
		linearParamsMain22.height=(screenHeight*imgRibbonHeight)/adjustableHeight;
		linearParamsMain22.width=((linearParamsMain22.height*imgRibbonWidth)/imgRibbonHeight);
		FrameLayout.LayoutParams linearParams34;
		linearParams34=(android.widget.FrameLayout.LayoutParams)findViewById(R.id.txtTitleProfile).getLayoutParams();
		int txtTitleProfileMargin = 7;
		linearParams34.topMargin=(screenHeight*txtTitleProfileMargin)/adjustableHeight;		
		FrameLayout.LayoutParams linearParamsMain23;
		linearParamsMain23=(android.widget.FrameLayout.LayoutParams)findViewById(R.id.btn_close).getLayoutParams();
		int closeButtonSize = 80;
		int closeMargin = 10;
		linearParamsMain23.height = linearParamsMain23.width=(screenHeight*closeButtonSize)/adjustableHeight;
		linearParamsMain23.topMargin=(screenHeight*closeMargin)/adjustableHeight;
		// Must stay last. The text styles read fields bound by bindViews, and the labels set there
		// replace text that loadProfileData wrote earlier.
		applyTextStyles();
	}
	/**
	 * Sets fixed English labels and scales text in raw pixels by screen height over 1280, so text
	 * grows with height. At 1920 pixels tall, sizes 30, 24, 22 and 18 become 45, 36, 33 and 27
	 * pixels. Every label gets the shared Login.appTypeface. This method sets txtChangeAvtar to
	 * "CHANGE AVATAR", replacing the Block or UNBLOCK text from loadProfileData. onCreate writes
	 * that text back afterwards for other players' profiles.
	 */
	private void applyTextStyles()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();		
		int dm_height = dm.heightPixels;
		int description_textsize    = 22;
		int username_textsize       = 30;
		int infotext_textsize       = 24;
		int edittextName_textsize   = 24;
		int   allbottomText_textsize = 18;
		TextView profileTitle = (TextView)findViewById(R.id.txtTitleProfile);
		profileTitle.setText("PROFILE");
		profileTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*username_textsize)/1280);
		profileTitle.setTypeface(Login.appTypeface);
		changeDeckButton.setTypeface(Login.appTypeface);
		changeDeckButton.setText("CHANGE DECK");
		changeDeckButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*20)/1280);
		TextView changeAvatarLabel = (TextView)findViewById(R.id.txtChangeAvtar);
		changeAvatarLabel.setText("CHANGE AVATAR");
		changeAvatarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*20)/1280);
		changeAvatarLabel.setTypeface(Login.appTypeface);
		TextView textView = (TextView)findViewById(R.id.txtTitleProfile);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*username_textsize)/1280);
		textView.setTypeface(Login.appTypeface);
		detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*description_textsize)/1280);
		detailsText.setTypeface(Login.appTypeface);
		TextView pUsername = (TextView)findViewById(R.id.p_uname);
		pUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pUsername.setTypeface(Login.appTypeface);
		nameEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*edittextName_textsize)/1280);
		nameEditor.setTypeface(Login.appTypeface);
		TextView pCoin = (TextView)findViewById(R.id.p_coin);
		pCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pCoin.setTypeface(Login.appTypeface);		
		TextView txtTitleFriends = (TextView)findViewById(R.id.txtTitleFriends);
		txtTitleFriends.setText("Friends:");
		txtTitleFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleFriends.setTypeface(Login.appTypeface);		
		TextView pFriends = (TextView)findViewById(R.id.p_friends);
		pFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pFriends.setTypeface(Login.appTypeface);
		buddyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		buddyButton.setTypeface(Login.appTypeface);
		sendMagicButton.setText("Send Magic");
		sendMagicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		sendMagicButton.setTypeface(Login.appTypeface);
		reportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		reportButton.setTypeface(Login.appTypeface);
		sendMagicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		sendMagicButton.setTypeface(Login.appTypeface);
		chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		chatButton.setTypeface(Login.appTypeface);
		facebookFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		facebookFriendButton.setTypeface(Login.appTypeface);
		TextView txtTitleLevel = (TextView)findViewById(R.id.txtTitleLevel);
		txtTitleLevel.setText("Level:");
		txtTitleLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleLevel.setTypeface(Login.appTypeface);		
		TextView pLevel = (TextView)findViewById(R.id.p_level);
		pLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pLevel.setTypeface(Login.appTypeface);
		TextView txtTitleCountry = (TextView)findViewById(R.id.txtTitleCountry);
		txtTitleCountry.setText("Country:");
		txtTitleCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleCountry.setTypeface(Login.appTypeface);		
		TextView pCountry = (TextView)findViewById(R.id.p_country);
		pCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pCountry.setTypeface(Login.appTypeface);
		txtTitleFriends = (TextView)findViewById(R.id.txtTitleFriends);
		txtTitleFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleFriends.setTypeface(Login.appTypeface);		
		pFriends = (TextView)findViewById(R.id.p_friends);
		pFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pFriends.setTypeface(Login.appTypeface);
		txtTitleLevel = (TextView)findViewById(R.id.txtTitleLevel);
		txtTitleLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleLevel.setTypeface(Login.appTypeface);		
		pLevel = (TextView)findViewById(R.id.p_level);
		pLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pLevel.setTypeface(Login.appTypeface);
		txtTitleCountry = (TextView)findViewById(R.id.txtTitleCountry);
		txtTitleCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleCountry.setTypeface(Login.appTypeface);		
		pCountry = (TextView)findViewById(R.id.p_country);
		pCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		pCountry.setTypeface(Login.appTypeface);

		TextView txtTitleTournamentWon = (TextView)findViewById(R.id.txtTitleTournamentWon);
		txtTitleTournamentWon.setText("Tournaments Won");
		txtTitleTournamentWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleTournamentWon.setTypeface(Login.appTypeface);
		TextView p_t_w = (TextView)findViewById(R.id.p_t_w);
		p_t_w.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		p_t_w.setTypeface(Login.appTypeface);
		TextView txtTitleWeeklyWon = (TextView)findViewById(R.id.txtTitleWeeklyWon);
		txtTitleWeeklyWon.setText("Weekly Tournaments Won");
		txtTitleWeeklyWon.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleWeeklyWon.setTypeface(Login.appTypeface);
		TextView p_w_t_w = (TextView)findViewById(R.id.p_w_t_w);
		p_w_t_w.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		p_w_t_w.setTypeface(Login.appTypeface);
		TextView txtTitleGameWins = (TextView)findViewById(R.id.txtTitleGameWins);
		txtTitleGameWins.setText("Games Won");
		txtTitleGameWins.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleGameWins.setTypeface(Login.appTypeface);
		TextView p_game_won = (TextView)findViewById(R.id.p_game_won);
		p_game_won.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		p_game_won.setTypeface(Login.appTypeface);
		TextView txtTitleGameLost = (TextView)findViewById(R.id.txtTitleGameLost);
		txtTitleGameLost.setText("Games Lost");
		txtTitleGameLost.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleGameLost.setTypeface(Login.appTypeface);
		TextView p_game_lost = (TextView)findViewById(R.id.p_game_lost);
		p_game_lost.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		p_game_lost.setTypeface(Login.appTypeface);
		TextView txtTitleTeamScore = (TextView)findViewById(R.id.txtTitleTeamScore);
		txtTitleTeamScore.setText("Team Score");
		txtTitleTeamScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		txtTitleTeamScore.setTypeface(Login.appTypeface);
		TextView p_teamScore = (TextView)findViewById(R.id.p_teamScore);
		p_teamScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*infotext_textsize)/1280);
		p_teamScore.setTypeface(Login.appTypeface);
		Button p_buy_coins = (Button)findViewById(R.id.p_buy_coins);		
		p_buy_coins.setText("Buy Coins");
		p_buy_coins.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*allbottomText_textsize)/1280);
		p_buy_coins.setTypeface(Login.appTypeface);
		Button p_i_friends = (Button)findViewById(R.id.p_i_friends);		
		p_i_friends.setText("Invite Friends");
		p_i_friends.setTypeface(Login.appTypeface);
		// Evaluated left to right in integers: 1920*18 = 34560, times 20 is 691200, divided by 18
		// is 38400, and divided by 1280 is 30. This button therefore gets 20/1280 of the height
		// rather than 18/1280.
		p_i_friends.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*allbottomText_textsize * 20/18)/1280);
		Button p_magic = (Button)findViewById(R.id.p_magic);		
		p_magic.setTextSize(TypedValue.COMPLEX_UNIT_PX,(dm_height*description_textsize)/1280);
		p_magic.setTypeface(Login.appTypeface);
	}
	/**
	 * Starts ChangeAvatar with both avatar lists as JSON strings under "myAvatar" and "allAvatar".
	 * It is called from the CODE_37 branch once allAvatarData is parsed, after CODE_38 has set
	 * myAvatarData.
	 */
	private void openChangeAvatar()
	{		
		Intent intent=new Intent(Activity_Profile.this,ChangeAvatar.class);
		intent.putExtra("myAvatar",myAvatarData.toString());
		intent.putExtra("allAvatar",allAvatarData.toString());
		startActivity(intent);				
	}	
	/**
	 * Counts deck replies since the last ChangeDeck launch. The CODE_100 and CODE_101 branches
	 * each add one, and openChangeDeck resets it to 0 once it reaches 2.
	 */
	private int pendingResponseCount;
	// Opens the deck screen once both the own deck list and the full deck list have arrived
	private void openChangeDeck()
	{
		try{
			// Acts only on the second arrival. The check counts messages, not which code they
			// carried, so the first reply of either kind just waits.
			if(pendingResponseCount==2)
			{
				hideLoadingDialog();
				Intent intent=new Intent(Activity_Profile.this,ChangeDeck.class);
				intent.putExtra("myDeck",myDeck.toString());
				intent.putExtra("allDeck",allDeck.toString());
				// ChangeDeck is started with this profile's reply handler placed in
				// CommonHelper.handler. The profile then finishes itself.
				CommonHelper.handler=messageHandler;
				startActivity(intent);
				pendingResponseCount=0;
				finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}				
	}	
	/**
	 * Starts a Facebook login asking for public_profile, user_friends and email. On success it
	 * saves the token and reads the user's Graph profile, then sends a logout request followed by
	 * an FBSignup request over the socket. Cancel and error only hide the loading dialog.
	 * fetchInvitableFriends calls this when there is no token, and its own Graph callback calls it
	 * again when reading the profile fails.
	 */
	private void loginWithFacebook()
	{

		loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(Activity_Profile.this, Arrays.asList("public_profile", "user_friends","email"));
		// The login result reaches this callback through callbackManager, which onActivityResult
		// feeds.
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{			
			@Override
			public void onCancel() {
				hideLoadingDialog();
			}

			@Override
			public void onError(FacebookException error) {			
				hideLoadingDialog();
			}

			@Override
			public void onSuccess(LoginResult newPermLoginResult) {
				newPermLoginResult.getRecentlyDeniedPermissions();


				AccessToken accessToken3 = newPermLoginResult.getAccessToken();

				accessTokenString = accessToken3.getToken();

				// Serialises the whole AccessToken with Gson and writes it synchronously with
				// commit, under "tokenPROSKEY" in the private "myGamePreferences" file.
				String tokenAsString3 = (new com.google.gson.Gson()).toJson(accessToken3);
				preferences = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
				preferencesEditor = preferences.edit(); 
				preferencesEditor.putString("tokenPROSKEY",tokenAsString3);
				preferencesEditor.commit();
				accessTokenString =newPermLoginResult.getAccessToken().getToken();

				// Graph "me" request for id, name, email, gender and birthday, using the current
				// token. Its callback builds the signup payload.
				GraphRequest request = GraphRequest.newMeRequest(
						AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object,GraphResponse response)
							{
								try {
									JSONObject jsondata=new JSONObject();
									JSONObject json=new JSONObject();

									try
									{
										// A logout request with empty data is sent first, ahead of
										// the FBSignup request below on the same socket.
										json.put("data", jsondata);
										json.put("en", "logout");
										SocketActivity.emitEvent("req", json);

									} catch (JSONException e2) 
									{							
										e2.printStackTrace();
									}

									SPreferenceManager.setFbUserAccessToken(accessTokenString);
									
									String id = object.getString("id");
									SPreferenceManager.setFbid(id);
									// id, gender and name are read with getString, so a reply
									// missing any of them throws and goes to the catch blocks.
									// Only email is optional, and it defaults to an empty string.
									String gender = object.getString("gender");

									String email = "";

									if(object.has("email"))
									{
										email = object.getString("email");
									}                
									String name = object.getString("name");
									JSONArray arr = new JSONArray();
									// Picture address built from the Graph id, asking for a 90 by
									// 90 image. It is sent as the profile picture in the signup
									// payload.
									String picurl="https://graph.facebook.com/v2.2/" + id + "/picture?height=90&width=90";
									SPreferenceManager.setCurrentUserId( SPreferenceManager.getCurrentUserId());

									arr.put("public_profile");
									arr.put("user_friends");
									arr.put("email");									
									JSONObject json1=new JSONObject();
									JSONObject jsondata1=new JSONObject();

									// "ult" carries the same "FB" value that setLoginType stores
									// below. Both "sno" and the later setCsNo use Build.SERIAL,
									// and "prms" lists the three requested permissions.
									jsondata1.put("ult", "FB");
									jsondata1.put("sno", Build.SERIAL);
									jsondata1.put(UserProfileKeys.nameKey, name);													
									jsondata1.put(UserProfileKeys.emailKey, email);
									jsondata1.put(UserProfileKeys.facebookIdKey, id);
									jsondata1.put(UserProfileKeys.genderKey, gender);
									jsondata1.put("prms", arr);
									jsondata1.put("at", accessTokenString);
									jsondata1.put("pushid", SPreferenceManager.cachedCsNo);
									jsondata1.put("giftCode", GameState.giftCode);
									jsondata1.put("det", "android");
									jsondata1.put(UserProfileKeys.profilePictureKey,picurl);
									jsondata1.put("dids", SPreferenceManager.getCdId());

									// Saves the login type and the Facebook profile fields in
									// SPreferenceManager. The GUEST checks in this class compare
									// against this stored login type.
									SPreferenceManager.setLoginType("FB");
									SPreferenceManager.setCsNo(Build.SERIAL);
									SPreferenceManager.setFName(name);
									SPreferenceManager.setFEmail(email);
									SPreferenceManager.setFid(id);
									SPreferenceManager.setFGender(gender);
									SPreferenceManager.setFUrl(picurl);
									SPreferenceManager.setCdId(SPreferenceManager.getCdId());
									json1.put("data", jsondata1);
									json1.put("en", "FBSignup");
									SocketActivity.emitEvent("req", json1);

								} catch (JSONException e) {								
									// Any JSON or other failure while building the signup restarts
									// the whole login from logInWithReadPermissions.
									loginWithFacebook();
									e.printStackTrace();
								}
								catch (Exception e) {
									loginWithFacebook();
								}
							}
						}); 
				Bundle parameters = new Bundle();

				// Field list for the Graph request. birthday is requested, but the callback reads
				// only id, name, email and gender.
				parameters.putString("fields", "id,name,email,gender, birthday");

				request.setParameters(parameters);

				// Runs the request in the background; the callback above runs when the reply
				// arrives.
				request.executeAsync();
			}
		});
	}
	/**
	 * Sends a "GIF" request carrying the signed-in user's id. onInviteFriendsClicked calls this
	 * after showing the loading dialog. The handler's CODE_1001 branch fills friendNames and then
	 * calls fetchInvitableFriends.
	 */
	private void sendUserIdRequest()
	{
		try
		{
			JSONObject jsondata=new JSONObject();

			jsondata.put("userId", GameState.userId);

			JSONObject json=new JSONObject();
			json.put("data", jsondata);
			json.put("en", "GIF");
			SocketActivity.emitEvent("req", json);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Names read from the "ifl" array of a CODE_1001 reply. fetchInvitableFriends drops Graph
	 * friends whose name appears here. The field is null until that reply is handled.
	 */
	protected String[] friendNames;
	/**
	 * Asks the Graph API for up to 5000 invitable friends and removes those whose name is already
	 * in friendNames. It then opens the invite list if any remain, or the no-invites screen if
	 * none do. With no current access token it runs the Facebook login instead and returns.
	 */
	private void fetchInvitableFriends()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		if (accessToken == null) 
		{
			loginWithFacebook();
			return;
		} else {
			// The token also goes in the query string, in addition to being passed to the
			// GraphRequest constructor.
			String graphPath = "me/invitable_friends?access_token=" + accessToken.getToken() + "&limit=5000";
			DebugLog.log("Activity_Profile","handling!!");
			GraphRequest request = new GraphRequest(
					accessToken,
					graphPath,
					null,
					HttpMethod.GET,
					new GraphRequest.Callback() 
					{
						@Override
						public void onCompleted(GraphResponse response) {
							// Final so the UI-thread Runnable below can read its size.
							final ArrayList<JSONObject> invitableFriends = new ArrayList<JSONObject>();
							try
							{
							String rawData=response.getRawResponse();
							JSONObject obj=new JSONObject(rawData);
							JSONArray array=obj.getJSONArray("data");
							for(int i=0;i<array.length();i++)
							{
								JSONObject object=array.getJSONObject(i);
								String name=object.getString("name");								
								// Matching is by display name. A friend named "Sam Lee" is dropped
								// if "Sam Lee" is anywhere in friendNames, so two different people
								// with that name are both dropped. Arrays.asList wraps the array
								// again on each pass, giving one linear scan per friend.
								if(!Arrays.asList(friendNames).contains(name))
								{
									invitableFriends.add(object);
								}
							}
							// The list screens open on the UI thread. Only the size of the
							// filtered list is used, and neither intent carries it.
							runOnUiThread(new Runnable() 
							{
								
								@Override
								public void run()
								{
									hideLoadingDialog();
									DebugLog.log("Activity_Profile", "fetched "+invitableFriends.size()+" users jordan bhai");
									// Zero friends left after filtering leads to NoFriendInvites,
									// and so does an empty "data" array.
									if(invitableFriends.size()>0)
									{
										System.out.println("invitable friend screen");
										Intent intent=new Intent(Activity_Profile.this.getApplicationContext(),Activity_inviatable_frd_list.class);								
										startActivity(intent);
									}
									else
									{
										Intent intent=new Intent(Activity_Profile.this,NoFriendInvites.class);								
										startActivity(intent);

									}

								}
							});
							}
							catch(Exception e)
							{
								// A reply without a "data" array, an unparsable body or a null
								// friendNames all land here. The dialog is hidden and no screen
								// opens.
								DebugLog.log("Activity_Profile","exception raised!");
								e.printStackTrace();
								hideLoadingDialog();
							}
						}
					}
					);
			request.executeAsync();   
		}
	}

	/**
	 * Creates the dialog on first use and reuses the same instance for every later call.
	 */
	private void showLoadingDialog()
	{
		if(progressDialog == null)
			progressDialog = CommonHelper.createLoadingDialog(Activity_Profile.this);

		CommonHelper.showDialog(Activity_Profile.this, progressDialog, "Please wait...");
	}
	/**
	 * Called from onPause and from many reply branches even when nothing was shown. Before the
	 * dialog is first created, this passes null to CommonHelper.dismissDialog.
	 */
	private void hideLoadingDialog()
	{
		CommonHelper.dismissDialog(progressDialog);
	}
	/**
	 * Shortens a display name to its first part plus a clipped second part, with a hyphen taking
	 * precedence over a space. "Anna-Marie" gives "Anna Mar..", "Mary Ann-Lee" gives "Mary Ann
	 * Lee.." and "John Smith" gives "John S.". When the second part is too short or missing, the
	 * substring or index fails and only the first part is returned, so "Al-Bo" gives "Al". Names
	 * with neither character come back unchanged. The argument must not be null.
	 */
	public String shortenName(String unM)
	{		
		String ret=unM;
		if(unM.contains("-"))
		{
			String arr[]=unM.split("-");
			try
			{
				ret=arr[1].substring(0, 3);				
				ret=arr[0]+" "+ret+"..";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				ret=arr[0];
			}
		}
		else if(unM.contains(" "))
		{
			// split drops trailing empty strings, so "John " yields one element and falls back to
			// "John". A double space gives an empty second part, and its substring throws the same
			// way.
			String arr[]=unM.split(" ");
			try
			{
				ret=arr[1].substring(0, 1);
				ret=arr[0]+" "+ret+".";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				ret=arr[0];
			}
		}
		return ret;
	}
	/**
	 * Looks up the views into fields and registers this activity as their click listener, then
	 * applies the first round of visibility rules. editNameButton must already be assigned, which
	 * onCreate does just before calling this. fromHome and fromPlaying must already be read from
	 * the intent.
	 */
	public void bindViews()
	{
		detailsText = (TextView)findViewById(R.id.txtDetails);

		userCardImage = (ImageView)findViewById(R.id.imgUserCard);

		sendMagicButton= (Button) findViewById(R.id.btnSendMagic);
		sendMagicButton.setOnClickListener(this);

		chatButton = (Button) findViewById(R.id.btnChat);
		chatButton.setOnClickListener(this);

		nameText = (TextView)findViewById(R.id.p_uname);
		nameEditor = (EditText)findViewById(R.id.edtunm);
		coinText = (TextView)findViewById(R.id.p_coin);
		friendsText = (TextView)findViewById(R.id.p_friends);
		levelText = (TextView)findViewById(R.id.p_level);
		mainLayout = (FrameLayout)findViewById(R.id.main);
		levelText.setOnClickListener(this);
		tournamentsWonText = (TextView)findViewById(R.id.p_t_w);
		weeklyTournamentsWonText = (TextView)findViewById(R.id.p_w_t_w);
		gamesWonText = (TextView)findViewById(R.id.p_game_won);
		gamesLostText = (TextView)findViewById(R.id.p_game_lost);
		teamScoreText = (TextView)findViewById(R.id.p_teamScore);
		avatarImage = (ImageView)findViewById(R.id.p_u_image);
		buyCoinsButton = (Button)findViewById(R.id.p_buy_coins);
		buyCoinsButton.setOnClickListener(this);

		inviteFriendsButton = (Button)findViewById(R.id.p_i_friends);
		inviteFriendsButton.setOnClickListener(this);
		magicButton = (Button)findViewById(R.id.p_magic);
		magicButton.setOnClickListener(this);
		closeButton = (ImageView)findViewById(R.id.btn_close);
		countryText = (TextView)findViewById(R.id.p_country);
		countryFlagView = (ImageView)findViewById(R.id.userCountyFlag);
		crownView = (ImageView)findViewById(R.id.userCrown);
		closeButton.setOnClickListener(this);

		changeAvatarText = (TextView)findViewById(R.id.txtChangeAvtar);
		changeAvatarText.setOnClickListener(this);
		changeDeckButton = (Button)findViewById(R.id.btnChangeDeck);
		changeDeckButton.setOnClickListener(this);
		facebookFriendButton = (Button)findViewById(R.id.btnFBFRD);
		facebookFriendButton.setOnClickListener(this);
		buddyButton = (Button)findViewById(R.id.btnBUDDY);
		buddyButton.setOnClickListener(this);
		reportButton = (Button)findViewById(R.id.btnReportUser);
		reportButton.setOnClickListener(this);

		findViewById(R.id.txtTitleLevel).setOnClickListener(this);
		// The avatar and edit-name controls stay visible only for a GUEST login opened from home.
		// Any other login type, or a launch without fromHome, hides both.
		if(!"GUEST".equals(SPreferenceManager.getLoginType()) || !fromHome)
		{
			changeAvatarText.setVisibility(View.GONE);
			editNameButton.setVisibility(View.GONE);
		}

		// With hideInviteForGuest on, only guests lose the invite button and other logins keep the
		// layout's setting. With it off, the button is shown for everyone. For own profiles,
		// loadProfileData later sets it visible again.
		if(GameState.hideInviteForGuest)
		{
			if("GUEST".equals(SPreferenceManager.getLoginType()))
				inviteFriendsButton.setVisibility(View.GONE);
		}
		else
			inviteFriendsButton.setVisibility(View.VISIBLE);
		// A launch from a game hides the edit-name button regardless of the login checks above.
		if(fromPlaying)
		{
			editNameButton.setVisibility(View.GONE);
		}		
	}

	/**
	 * Parses the "DATA" extra, fills every view, and picks which buttons show for an own profile,
	 * a real player or a robot. Everything runs in one try block, so the first missing required
	 * key stops the rest: later views keep their layout defaults and the flags keep their earlier
	 * values. The intent must carry extras, because getExtras is dereferenced before the try.
	 * onCreate calls this once; a second call would append the flag and crown paths to the URLs
	 * again.
	 */
	public void loadProfileData()
	{
		rawProfileData = getIntent().getExtras().getString("DATA");
		try
		{
			JSONObject jsonData = new JSONObject(rawProfileData);
			countryFlagUrl += jsonData.getJSONObject("data").getString("countryFlag");
			levelImageUrl += jsonData.getJSONObject("data").getJSONObject("levelResult").getString("clImage");
			userName = jsonData.getJSONObject("data").getString("un");
			int totalCoins = jsonData.getJSONObject("data").getInt("coin");
			String level = jsonData.getJSONObject("data").getJSONObject("levelResult").getString("name");
			profilePicUrl = jsonData.getJSONObject("data").getString("pp");
			int totalFriends = jsonData.getJSONObject("data").getInt("frnCnt");
			int tournamentsWon = jsonData.getJSONObject("data").getJSONObject("result").getInt("tournament");
			int weeklyTournamentsWon = jsonData.getJSONObject("data").getJSONObject("result").getInt("wTournament");
			int rawGamesWon = jsonData.getJSONObject("data").getJSONObject("result").getInt("win");

			int rawGamesLost = jsonData.getJSONObject("data").getJSONObject("result").getInt("lose");
			int rawTeamScore = jsonData.getJSONObject("data").getInt("tpoint");

			int rawMagicCount=jsonData.getJSONObject("data").getInt("magic");
			// "profile" decides own versus other profile and must be a boolean. A missing key ends
			// parsing here with isOwnProfile still false.
			isOwnProfile=jsonData.getJSONObject("data").getBoolean("profile");
			if(jsonData.getJSONObject("data").has("country")){
				String country=jsonData.getJSONObject("data").getString("country");
				countryText.setText(country);				
			}
			else{
				countryText.setText("");
			}
			userId=jsonData.getJSONObject("data").getString("_id");
			// fId is optional. facebookId stays empty when it is absent, and it is sent to the
			// send-magic screen only for Facebook friends.
			if(jsonData.getJSONObject("data").has("fId"))
			{
				facebookId=jsonData.getJSONObject("data").getString("fId");			
			}
			if(isOwnProfile==true)
			{
			}
			else
			{
				// Other players always need isRobot, isblock and isRS. Real players (isRobot 0)
				// also need isbuddy, isFB and f_magic, and the first two are read again there.
				// Robots keep isBuddy, isFacebookFriend and magicCount at their earlier values,
				// which are 0 on a fresh screen.
				isRobot=jsonData.getJSONObject("data").getInt("isRobot"); 	

				isBlocked = jsonData.getJSONObject("data").getInt("isblock");
				isRequestSent  = jsonData.getJSONObject("data").getInt("isRS");					
				DebugLog.log("Activity_Profile", "_isRS isRS value "+isRequestSent);
				if(isRobot == 0)
				{
					isBuddy    = jsonData.getJSONObject("data").getInt("isbuddy");
					isBlocked = jsonData.getJSONObject("data").getInt("isblock");
					isRequestSent  = jsonData.getJSONObject("data").getInt("isRS");
					isFacebookFriend  = jsonData.getJSONObject("data").getInt("isFB");
					userId=jsonData.getJSONObject("data").getString("_id");
					magicCount=jsonData.getJSONObject("data").getInt("f_magic");					
				}
				// Hidden first, but changeAvatarText is made visible again below as the Block
				// control. The edit and level icons stay hidden.
				changeAvatarText.setVisibility(View.INVISIBLE);
				editNameButton.setVisibility(View.INVISIBLE);
				levelIconView.setVisibility(View.INVISIBLE);								
			}
			ImageView userOnlineOffline = (ImageView) findViewById(R.id.userOnlineOffline);

			// The "det" value picks the device badge. "android" and "ios" set the background, any
			// other value sets the image instead, and a missing key falls back to the android
			// badge.
			if(jsonData.getJSONObject("data").has("det"))
			{
				String det=jsonData.getJSONObject("data").getString("det");
				if(det.equals("android"))
				{
					userOnlineOffline.setBackgroundResource(R.drawable.android_online);
				}
				else if(det.equals("ios"))
				{
					userOnlineOffline.setBackgroundResource(R.drawable.ios_online);
				}
				else
				{
					userOnlineOffline.setImageResource(R.drawable.facebook_online);
				}
			}
			else
			{
				userOnlineOffline.setBackgroundResource(R.drawable.android_online);
			}
			// Shows the shortened name, such as "John S." for "John Smith". The edit flow later
			// copies this shortened text into the editor.
			nameText.setText(shortenName(userName));
			// The deck card image comes from baseUrlKey plus the payload's "deck" path, a required
			// key read at this point.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + jsonData.getJSONObject("data").getString("deck"), userCardImage, squareImageOptions);
			// A value containing "https" anywhere is used as a complete URL. Anything else is
			// treated as a path under CommonHelper.imagesUrl.
			if(profilePicUrl.contains("https"))
			{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(profilePicUrl, avatarImage, squareImageOptions);
			}
			else
			{
				String fullPicUrl = CommonHelper.imagesUrl + profilePicUrl;
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(fullPicUrl, avatarImage, squareImageOptions);
			}
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(countryFlagUrl, countryFlagView);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(levelImageUrl, crownView, imageOptions);
			String coins;
			// Counts show grouped, so 25000 coins appear as "25,000".
			coins = numberFormat.format(totalCoins);
			coinText.setText(String.valueOf(coins));
			levelText.setText(level);
			friendsText.setText(String.valueOf(numberFormat.format(totalFriends)));
			tournamentsWonText.setText(String.valueOf(numberFormat.format(tournamentsWon)));
			weeklyTournamentsWonText.setText(String.valueOf(numberFormat.format(weeklyTournamentsWon)));
			gamesLostText.setText(String.valueOf(numberFormat.format(rawGamesLost)));
			teamScoreText.setText(String.valueOf(numberFormat.format(rawTeamScore)));
			gamesWonText.setText(String.valueOf(numberFormat.format(rawGamesWon)));
			String magic;
			// The magic count is followed by a trailing space on the button.
			magic = numberFormat.format(rawMagicCount) +" ";
			magicButton.setText(magic);			
			// Own profile: the store, invite and change-deck controls show, and the social buttons
			// are removed with GONE.
			if(isOwnProfile==true)
			{
				buyCoinsButton.setVisibility(View.VISIBLE);
				inviteFriendsButton.setVisibility(View.VISIBLE);
				magicButton.setVisibility(View.VISIBLE);
				changeDeckButton.setVisibility(View.VISIBLE);
				facebookFriendButton.setVisibility(View.GONE);
				buddyButton.setVisibility(View.GONE);
				reportButton.setVisibility(View.GONE);
			}
			else
			{
				changeAvatarText.setVisibility(View.VISIBLE);
				reportButton.setVisibility(View.VISIBLE);
				// Real players start with send magic and chat dimmed to half alpha and not
				// clickable; the relationship branches below lift that for Facebook friends and
				// buddies. setClickable(false) holds because bindViews already set the listeners.
				// A later setOnClickListener on these buttons would make them clickable again.
				if(isRobot==0)
				{								
					facebookFriendButton.setVisibility(View.GONE);
					buddyButton.setVisibility(View.GONE);
					sendMagicButton.setVisibility(View.VISIBLE);
					sendMagicButton.setAlpha(0.5f);
					sendMagicButton.setClickable(false);
					chatButton.setVisibility(View.VISIBLE);
					chatButton.setClickable(false);
					chatButton.setAlpha(0.5f);
					// The branches are checked in order. A Facebook friend gets a dimmed "FB
					// Friends" label, and the block control is dimmed as well. Otherwise a pending
					// request shows "Request Sent". After that, isBuddy 0 offers "Add Buddy", and
					// isBuddy 1 offers "Remove Buddy" and unlocks chat and magic.
					if(isFacebookFriend==1)
					{
						changeAvatarText.setClickable(false);
						changeAvatarText.setAlpha(0.5f);
						facebookFriendButton.setText("FB Friends");
						facebookFriendButton.setClickable(false);
						facebookFriendButton.setVisibility(View.VISIBLE);
						facebookFriendButton.setAlpha(0.5f);
						sendMagicButton.setAlpha(1.0f);
						sendMagicButton.setVisibility(View.VISIBLE);
						sendMagicButton.setClickable(true);
						chatButton.setVisibility(View.VISIBLE);
						chatButton.setClickable(true);
						chatButton.setAlpha(1.0f);						
					}
					else if(isFacebookFriend==0 && isRequestSent==1)
					{
						facebookFriendButton.setText("Request Sent");
						facebookFriendButton.setClickable(false);
						facebookFriendButton.setVisibility(View.VISIBLE);
						facebookFriendButton.setAlpha(0.5f);
					}
					else if(isFacebookFriend==0&&isRequestSent==0&&isBuddy==0)
					{								
						buddyButton.setText("Add Buddy");
						buddyButton.setVisibility(View.VISIBLE);	
					}
					else if(isFacebookFriend==0&&isRequestSent==0&&isBuddy==1)
					{
						buddyButton.setText("Remove Buddy");
						buddyButton.setVisibility(View.VISIBLE);
						sendMagicButton.setAlpha(1.0f);
						sendMagicButton.setVisibility(View.VISIBLE);
						sendMagicButton.setClickable(true);
						chatButton.setVisibility(View.VISIBLE);
						chatButton.setClickable(true);
						chatButton.setAlpha(1.0f);						
					}
					// The label names the action a tap performs: "Block" while the player is not
					// blocked, "UNBLOCK" while blocked.
					if(isBlocked==0)
					{
						changeAvatarText.setText("Block");
					}
					else
					{
						changeAvatarText.setText("UNBLOCK");
					}
				}
				else
				{
					// Robots get the buddy button, but chat and send magic stay dimmed and not
					// clickable. isRS still decides between "Request Sent" and "Add Buddy".
					DebugLog.log("Activity_Profile", "_isRS  2 isRS value "+isBlocked);
					facebookFriendButton.setVisibility(View.GONE);
					buddyButton.setVisibility(View.VISIBLE);
					chatButton.setVisibility(View.VISIBLE);
					chatButton.setClickable(false);
					chatButton.setAlpha(0.5f);
					sendMagicButton.setAlpha(0.5f);
					sendMagicButton.setVisibility(View.VISIBLE);
					sendMagicButton.setClickable(false);
					if(isBlocked==0)
					{
						changeAvatarText.setText("Block");
					}
					else
					{
						changeAvatarText.setText("UNBLOCK");
					}
					if(isRequestSent==1)
					{
						facebookFriendButton.setText("Request Sent");
						facebookFriendButton.setClickable(false);
						facebookFriendButton.setVisibility(View.VISIBLE);
						facebookFriendButton.setAlpha(0.5f);
						buddyButton.setVisibility(View.GONE);
					}
					else
					{
						buddyButton.setText("Add Buddy");
						buddyButton.setVisibility(View.VISIBLE);	
					}
				}
				// The store, invite, magic and change-deck controls are removed for anyone else's
				// profile.
				buyCoinsButton.setVisibility(View.GONE);
				inviteFriendsButton.setVisibility(View.GONE);
				magicButton.setVisibility(View.GONE);
				changeDeckButton.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			// Parsing failures are only printed. The screen still opens with whatever was filled
			// before the failing key.
			e.printStackTrace();			
		}		
	}

	/**
	 * Builds the handler for server replies and stores it in the static messageHandler. It is
	 * created on the main thread from onCreate or onResume, so it runs on the main looper.
	 * Forwarded messages are copied into new Message objects, because the incoming one is still
	 * being dispatched and cannot be sent again. Returning false lets the Handler's own
	 * handleMessage run after this callback.
	 */
	public void createMessageHandler()
	{
		messageHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(final Message msg) 
			{
				// Logging is wrapped so that a null msg.obj does not stop dispatch here.
				try {
					DebugLog.log("Activity_Profile", "UserProfile " + msg.obj.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// CODE_28, and the group CODE_15, CODE_25, CODE_30 and CODE_31, all close the
				// profile and pass a copy to MainActivity.animHandler when it is set.
				if (msg.what == ResultCodes.CODE_28) {
					runOnUiThread(new Runnable()
					{
						public void run() {
							finish();
							Activity_Profile.profileOpen = false;

							if(MainActivity.animHandler!=null)
							{
								Message message1 = new Message();
								message1.what = msg.what;
								message1.obj = msg.obj;
								MainActivity.animHandler.sendMessage(message1);
							}
						}
					});
				} else if (msg.what == ResultCodes.CODE_15
						|| msg.what == ResultCodes.CODE_25 || msg.what == ResultCodes.CODE_30
						|| msg.what == ResultCodes.CODE_31) {
					// Same closing path as CODE_28.
					runOnUiThread(new Runnable()
					{
						public void run() {
							finish();
							Activity_Profile.profileOpen = false;

							if(MainActivity.animHandler!=null)
							{
								Message message1 = new Message();
								message1.what = msg.what;
								message1.obj = msg.obj;
								MainActivity.animHandler.sendMessage(message1);
							}
						}
					});
				} else {
					// Refreshes the shown name from UserSession, then hands a copy of this
					// message on to home.mainHandler when it is set.
					if (msg.what == 206) {
						nameText.setText(shortenName(GameState.userName));
						nameText.invalidate();

						if (home.mainHandler != null) {
							Message message1 = new Message();
							message1.what = msg.what;
							message1.obj = msg.obj;
							home.mainHandler.sendMessage(message1);
						}
					} else if (msg.what == 222) {
						try {
							JSONObject obj = new JSONObject(msg.obj.toString());

							// "type" must be present. If it is missing, the popup is skipped, but
							// the profile still finishes below.
							final String type = obj.getString("type");

							Intent i = new Intent(Activity_Profile.this, MessagePopup.class);
							i.putExtra("index", 20);
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether or not the popup started.
						finish();
					} else if (msg.what == ResultCodes.CODE_103) {
						// Hides any loading dialog and opens LevelScreen with the raw reply under
						// "data".
						hideLoadingDialog();
						Intent intent = new Intent(Activity_Profile.this, LevelScreen.class);
						intent.putExtra("data", msg.obj.toString());
						startActivity(intent);
					} else if(msg.what==ResultCodes.CODE_100)
					{
						// Each deck reply increments the counter before parsing, so a reply that
						// fails to parse still counts as one of the two.
						pendingResponseCount++;
						try
						{
							myDeck = new JSONObject(msg.obj.toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// Opens ChangeDeck only if this is the second deck reply.
						openChangeDeck();							
					}else if(msg.what==ResultCodes.CODE_101)
					{
						pendingResponseCount++;
						try
						{
							allDeck = new JSONObject(msg.obj.toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}	
						openChangeDeck();				
					}
					else if (home.mainHandler != null) {
						// Any other code goes to home.mainHandler when home is listening,
						// otherwise to MainActivity.animHandler. Only one of them receives it.
						Message message1 = new Message();
						message1.what = msg.what;
						message1.obj = msg.obj;
						home.mainHandler.sendMessage(message1);
						// CODE_20 also closes the profile and returns early, skipping the second
						// dispatch chain below.
						if (msg.what == ResultCodes.CODE_20) {
							finish();

							messageHandler = null;
							profileOpen = false;
							return false;
						}
					} else if(MainActivity.animHandler!=null)
					{
						Message message1 = new Message();
						message1.what = msg.what;
						message1.obj = msg.obj;
						MainActivity.animHandler.sendMessage(message1);
					}
					// Every message that reached the first chain's outer else also runs through
					// this chain, unless it was CODE_20 with home listening. So a code such as
					// CODE_4 can be forwarded above and still open its screen here.
					if (msg.what != ResultCodes.CODE_28
							&& msg.what != ResultCodes.CODE_15) {
						if(msg.what==ResultCodes.CODE_1001)
						{
							try
							{
								// The CODE_1001 "data.ifl" array becomes friendNames, with each
								// element converted to a string.
								JSONObject object=new JSONObject(msg.obj.toString());
								JSONArray array=object.getJSONObject("data").getJSONArray("ifl");
								friendNames = new String[array.length()];
								for(int i=0;i<array.length();i++)
								{
									friendNames[i]=array.get(i).toString();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							finally
							{
								// Because this is in finally, fetchInvitableFriends runs even when
								// parsing failed. friendNames is then left as it was, or only
								// partly filled.
								fetchInvitableFriends();
							}
						}
						else if (msg.what == ResultCodes.CODE_38) {
							try {
								// First avatar step: this reply is kept as myAvatarData and
								// "AvatarList" is sent. Nothing opens until a CODE_37 reply
								// arrives.
								myAvatarData = new JSONObject(msg.obj.toString());
								JSONArray array = new JSONArray();
								JSONObject jsonData = new JSONObject();
								JSONObject json = new JSONObject();
								json.put("data", jsonData);
								json.put("en", "AvatarList");

								array.put(json);
								SocketActivity.emitEvent("req", json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (msg.what == ResultCodes.CODE_37) {
							// finish and the clearing of messageHandler come before
							// openChangeAvatar. finish only schedules the close, so the code after
							// it still runs and starts ChangeAvatar. Once the static field is
							// cleared, later lookups of it find no handler.
							hideLoadingDialog();
							finish();
							messageHandler = null;
							try {
								allAvatarData = new JSONObject(msg.obj.toString());
								openChangeAvatar();
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (msg.what == ResultCodes.CODE_4) {
							// Hides the dialog and opens the magic screen with the raw reply as
							// "DATA", fading between the screens.
							hideLoadingDialog();
							Intent i = new Intent(Activity_Profile.this.getApplicationContext(),
									Activity_getmagic.class);
							i.putExtra("DATA", msg.obj.toString());
							startActivity(i);
							Activity_Profile.this
							.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						} else if (msg.what == ResultCodes.CODE_5) {
							// Same as the magic case, but opens Activity_getcoin with the reply.
							hideLoadingDialog();
							Intent i = new Intent(Activity_Profile.this.getApplicationContext(),
									Activity_getcoin.class);
							i.putExtra("DATA", msg.obj.toString());
							startActivity(i);
							Activity_Profile.this
							.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					} else {
						finish();

						profileOpen = false;

						Message message1 = new Message();
						message1.what = msg.what;
						message1.obj = msg.obj;
						if(MainActivity.animHandler!=null)
						{
							MainActivity.animHandler.sendMessage(message1);
						}
					}
				}
				return false;
			}
		});
	}
	/**
	 * Guests skip the friend-name request and go straight to the invite list. Other logins show
	 * the dialog and start the GIF, CODE_1001 and Graph sequence. Unlike bindViews, this calls
	 * equals on the returned login type, so that value must not be null.
	 */
	public void onInviteFriendsClicked()
	{
		if (!SPreferenceManager.getLoginType().equals("GUEST"))
		{
			showLoadingDialog();
			sendUserIdRequest();
		}
		else
		{
			Intent intent=new Intent(Activity_Profile.this.getApplicationContext(),Activity_inviatable_frd_list.class);								
			startActivity(intent);
		}
	}
	/**
	 * Passes activity results to callbackManager so the Facebook login callback registered in
	 * loginWithFacebook receives them.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != callbackManager) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Routes taps on every registered view by id, after a 500 ms debounce. With taps at 10,000,
	 * 10,300 and 10,600 ms, the second is ignored entirely, with no sound. The third is accepted,
	 * because it is compared with 10,000, the last accepted time.
	 */
	@Override
	public void onClick(View v) 
	{
		if((SystemClock.elapsedRealtime() - lastClickTime) > 500) 
		{
			lastClickTime = SystemClock.elapsedRealtime();
			MusicManager.playButtonSound();
			switch (v.getId())
			{
			// Chat passes the viewed player's id, name and picture value under "oid", "n" and "p".
			case R.id.btnChat:
				Intent i=new Intent(Activity_Profile.this,Activity_PrivateChat.class);
				i.putExtra("oid", userId);
				i.putExtra("n", userName);
				i.putExtra("p", profilePicUrl);
				startActivity(i);
				break;
			case R.id.btnSendMagic:

				// Only Facebook friends pass their fId under "fb"; everyone else gets an empty
				// string.
				if(isFacebookFriend ==1)
				{
					Intent i1=new Intent(Activity_Profile.this,Activity_SendMagic.class);
					i1.putExtra("magic", magicCount);
					i1.putExtra("n", userName);
					i1.putExtra("fb", facebookId);
					i1.putExtra("oid", userId);
					startActivity(i1);
				}
				else
				{
					Intent i1=new Intent(Activity_Profile.this,Activity_SendMagic.class);
					i1.putExtra("magic", magicCount);
					i1.putExtra("oid", userId);
					i1.putExtra("n", userName);
					i1.putExtra("fb", "");
					startActivity(i1);
				}

				break;
			case R.id.txtTitleLevel:
			case R.id.p_level:
			case R.id.levelIcon:
				try
				{
					// Skipped in view-only mode. The id sent is GameState.userId, the signed-in
					// user, not the viewed profile's userId. The level label, value and icon all
					// share this case.
					if(!viewOnly)
					{
						showLoadingDialog();
						JSONObject jsondata=new JSONObject();
						JSONObject json=new JSONObject();
						jsondata.put("uid", GameState.userId);
						json.put("data", jsondata);
						json.put("en", "ULS");
						SocketActivity.emitEvent("req", json);
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.btnBUDDY:
				// The buddy tap changes local state before any reply. Adding sets isBuddy to 1,
				// shows "Request Sent" and disables the button so it can't be tapped again on this
				// screen, then sends "ABR". Removing sets isBuddy back to 0, relabels the button
				// "Add Buddy" and sends "RB". Both requests carry bdid as the viewed userId and
				// uid as the signed-in id.
				if(isBuddy==0)
				{
					isBuddy=1;
					buddyButton.setText("Request Sent");
					buddyButton.setAlpha(0.5f);
					buddyButton.setEnabled(false);
					try
					{
						JSONObject object=new JSONObject();
						object.put("bdid", userId);
						object.put("uid", GameState.userId);
						JSONObject jObj=new JSONObject();
						jObj.put("data", object);
						jObj.put("en", "ABR");					
						SocketActivity.emitEvent("req", jObj);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					isBuddy=0;
					buddyButton.setText("Add Buddy");
					try
					{
						JSONObject object=new JSONObject();
						object.put("bdid", userId);
						object.put("uid", GameState.userId);
						JSONObject jObj=new JSONObject();
						jObj.put("data", object);
						jObj.put("en", "RB");					
						SocketActivity.emitEvent("req", jObj);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				break;

			case R.id.txtChangeAvtar:
				// On an own profile this control requests the player's avatar list, which starts
				// the CODE_38 then CODE_37 chain. On anyone else's profile it is the block toggle.
				if(isOwnProfile)
				{
					showLoadingDialog();
					try {

						JSONObject jsondata=new JSONObject();
						JSONObject json = new JSONObject();
						json.put("data", jsondata);
						json.put("en", "myAvatarList");
						SocketActivity.emitEvent("req", json);

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					// isBlocked 1 sends "UBU" and 0 sends "BU", and each flips the local flag. The
					// profile finishes right after, so the label set here shows only until it
					// closes.
					if(isBlocked==1)
					{

						isBlocked=0;
						changeAvatarText.setText("UNBLOCK");
						try
						{
							JSONObject object=new JSONObject();
							object.put("bdid", userId);
							object.put("uid", GameState.userId);
							JSONObject jObj=new JSONObject();
							jObj.put("data", object);
							jObj.put("en", "UBU");					
							SocketActivity.emitEvent("req", jObj);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						changeAvatarText.setText("Block");
						isBlocked=1;
						try
						{
							JSONObject object=new JSONObject();
							object.put("bdid", userId);
							object.put("uid", GameState.userId);
							JSONObject jObj=new JSONObject();
							jObj.put("data", object);
							jObj.put("en", "BU");					
							SocketActivity.emitEvent("req", jObj);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					// Closes the profile after either block request.
					finish();
				}
				break;
			case R.id.editName:
				// Opening the editor copies the shown name into it, so a name shortened to "John
				// S." starts out as that text. It swaps the text view for the editor and changes
				// the icon to the accept image.
				if(_editState==1)
				{
					_editState=2;					
					nameEditor.setText(nameText.getText().toString());
					nameEditor.setVisibility(View.VISIBLE);
					nameText.setVisibility(View.GONE);
					ImageView editImage=(ImageView)findViewById(R.id.editName);
					editImage.setBackgroundResource(R.drawable.icnaccept);
					Handler handler=new Handler();
					// Simulated tap so the name field takes focus and shows the keyboard
					handler.postDelayed(new Runnable() 
					{
						public void run() {
							nameEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
							nameEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
						}
					}, 200);
				}
				else
				{
					// getCurrentFocus must return a view, or this line throws. The state flips
					// back and the views swap before validation, so an invalid name also closes
					// the editor and the user must tap edit again.
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					_editState=1;
					nameEditor.setVisibility(View.GONE);
					nameText.setVisibility(View.VISIBLE);
					ImageView editImage=(ImageView)findViewById(R.id.editName);
					editImage.setBackgroundResource(R.drawable.icneditname);
					String newText=nameEditor.getText().toString().trim();
					// A name that is empty after trimming shows an alert and keeps the old shown
					// name.
					if(newText.length() <= 0)
					{
						final CustomAlertDialog alert = new CustomAlertDialog(Activity_Profile.this,"Please enter your name!",1);
						alert.setButtonListener(new View.OnClickListener() 
						{			
							@Override
							public void onClick(View vvv) {
								if(vvv==alert.okButton){				
									alert.dismiss();
								}
							}
						});
						alert.show();
						return;
					}
					else if(!newText.matches("[0-9a-zA-Z. -]*"))
					{

						// Only letters, digits, dot, space and hyphen pass: "Mary-Ann J." is
						// accepted and "Jo_hn" triggers this alert. Empty input was rejected just
						// above, although this pattern on its own would accept it.
						final CustomAlertDialog alert = new CustomAlertDialog(Activity_Profile.this,"Special character not allowed!",1);
						alert.setButtonListener(new View.OnClickListener() 
						{			
							@Override
							public void onClick(View vvv) {
								if(vvv==alert.okButton){				
									alert.dismiss();
								}
							}
						});
						alert.show();
						return;
					}
					// Shows the full trimmed text, not shortenName's form.
					nameText.setText(newText);

					Message msg = new Message();
					msg.what = 206;
					String name = nameEditor.getText().toString().trim();
					// GameState.userName holds the new name for other screens. The 206 branch of
					// this activity's handler reads it to refresh the label.
					GameState.userName = name;
					shortenName(name);
					JSONObject jsondata= null, json=null;
					try
					{
						jsondata=new JSONObject();
						jsondata.put("name", name);
						json=new JSONObject();
						json.put("data", jsondata);
						json.put("en", "editName");
						SocketActivity.emitEvent("req", json);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// A new 206 Message with no payload goes to home.mainHandler when home is
					// listening.
					if(home.mainHandler!=null)
						home.mainHandler.sendMessage(msg);
				}					
				break;
			case R.id.btnReportUser:
				DebugLog.log("Activity_Profile", "IDDD:::::::::" + userId);
				Intent intent=new Intent(Activity_Profile.this, Activity_Complain.class);
				intent.putExtra("oid", userId);
				intent.putExtra("n", userName);
				intent.putExtra("p", profilePicUrl);
				startActivity(intent);
				break;
			// Coin store: shows the dialog and asks for "getCoinPlan" with the signed-in user's
			// id. The handler's CODE_5 branch opens Activity_getcoin with a reply.
			case R.id.p_buy_coins:
				try
				{
					JSONObject json_data = new JSONObject();
					json_data.put("msg", "getCoinPlan");
					json_data.put(UserProfileKeys.userIdKey, GameState.userId);
					JSONObject jj = new JSONObject();
					jj.put("data", json_data);
					jj.put("en", "coinStore");
					showLoadingDialog();
					SocketActivity.emitEvent("req", jj);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}				
				break;
			case R.id.p_i_friends:
				onInviteFriendsClicked();
				break;
			// The magic store works the same way with "getMagicPlan", except the dialog is shown
			// after sending. The CODE_4 branch opens Activity_getmagic.
			case R.id.p_magic:
				try
				{
					JSONObject json_data = new JSONObject();
					json_data.put("msg", "getMagicPlan");
					json_data.put(UserProfileKeys.userIdKey, GameState.userId);
					JSONObject jj = new JSONObject();
					jj.put("data", json_data);
					jj.put("en", "magicStore");
					SocketActivity.emitEvent("req", jj);
					showLoadingDialog();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}				
				break;
			case R.id.btn_close:
				// Clears the static handler before closing, so later lookups of messageHandler
				// find none.
				messageHandler = null;
				finish();
				break;
			case R.id.btnChangeDeck:
				// Sends the two deck requests back to back. openChangeDeck waits for two replies
				// before it opens ChangeDeck.
				showLoadingDialog();
				try {
					JSONObject jsondata=new JSONObject();
					JSONObject json = new JSONObject();
					json.put("data", jsondata);
					json.put("en", "myDeckList");
					JSONArray array=new JSONArray();
					array.put(json);
					SocketActivity.emitEvent("req", json);
					jsondata=new JSONObject();
					json = new JSONObject();
					json.put("data", jsondata);
					json.put("en", "deckList");
					array=new JSONArray();
					array.put(json);
					SocketActivity.emitEvent("req", json);					
				}
				catch(Exception e){
				}
				break;
			}
		}
	}	
	/**
	 * Sets up the screen in a fixed order: intent flags, analytics page view, socket registration,
	 * the edit and level icons, number format, views, image options, profile data, handler, then
	 * layout sizes. bindViews reads editNameButton and the flags, and loadProfileData needs
	 * numberFormat and the image options. applyLayoutSizes overwrites label text that
	 * loadProfileData set, which is why it comes after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		// Marks the profile as open before anything can fail, so other classes see it as open from
		// this point.
		profileOpen = true;
		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(Activity_Profile.this);
		analyticsTracker.send(MapBuilder.createEvent("send", "pageview", "/Profile", null).build());

		// Missing extras are logged and leave all three flags false.
		try
		{
			Bundle bundle = getIntent().getExtras();
			if(bundle.containsKey("fromHome"))			
				fromHome = getIntent().getExtras().getBoolean("fromHome");
			if(bundle.containsKey("v"))
				viewOnly= getIntent().getExtras().getBoolean("v");
			if(bundle.containsKey("fromPlaying"))
				fromPlaying = getIntent().getExtras().getBoolean("fromPlaying");
		}
		catch(Exception e)
		{
			DebugLog.log("Activity_Profile", "cant fetch Dashboard_Activity prefrence");
		}
		// SocketActivity gets this activity here, and again in every onResume.
		SocketActivity.setActivity(this);
		optionsContainer=(LinearLayout)findViewById(R.id.userOptionsContainer);
		levelIconView=(ImageView)findViewById(R.id.levelIcon);
		levelIconView.setOnClickListener(Activity_Profile.this);
		editNameButton=(ImageView)findViewById(R.id.editName);
		editNameButton.setOnClickListener(Activity_Profile.this);
		requestSender=new SocketActivity();
		numberFormat=new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		bindViews();
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).build();
		// Both option sets must exist before loadProfileData, which passes them to ImageLoader.
		squareImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
		loadProfileData();

		createMessageHandler();
		applyLayoutSizes();
		// View-only mode hides the whole options container and disables the name and level
		// controls. onClick already skips the level request in this mode.
		if(viewOnly){
			optionsContainer.setVisibility(View.INVISIBLE);
			editNameButton.setEnabled(false);
			levelIconView.setVisibility(View.INVISIBLE);
			levelText.setEnabled(false);
		}
		// Restores the Block or UNBLOCK label for other players, because applyTextStyles, run from
		// applyLayoutSizes just above, replaced it with "CHANGE AVATAR".
		if(isOwnProfile==false)
		{
			DebugLog.log("Activity_Profile", "_BLOCKPROBLEM check profile --");
			if(isBlocked==1)
			{
				DebugLog.log("Activity_Profile", "_BLOCKPROBLEM check profile isblock==1");
				changeAvatarText.setText("UNBLOCK");
			}
			else
			{
				DebugLog.log("Activity_Profile", "_BLOCKPROBLEM check profile isblock==0");
				changeAvatarText.setText("Block");
			}
		}
	}

	/**
	 * Clears profileOpen and the static finishHandler. messageHandler is cleared in onPause
	 * instead.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		profileOpen = false;
		finishHandler = null;
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// The static field holds no handler while another screen is on top, and onResume rebuilds
		// it. Any loading dialog is dismissed as well.
		messageHandler = null;
		hideLoadingDialog();
	}
	/**
	 * Re-registers with SocketActivity, rebuilds messageHandler if onPause cleared it, and hands
	 * the current handler to requestSender so replies reach this instance.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		SocketActivity.setActivity(Activity_Profile.this);
		if(messageHandler == null)
			createMessageHandler();
		requestSender.activity = Activity_Profile.this;
		requestSender.context = Activity_Profile.this;
		requestSender.setHandler(messageHandler);
		// finishHandler is static and created only when null, so it finishes whichever instance
		// created it. Any message it receives closes the screen and clears both handlers.
		if(finishHandler == null)
			finishHandler = new Handler(new Handler.Callback()
			{
				@Override
				public boolean handleMessage(Message arg0)
				{
					finish();
					messageHandler = null;
					finishHandler = null;
					return false;
				}
			});
	}
}
