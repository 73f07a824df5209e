/*
 * Shows a level-up dialog. onCreate binds views, scales sizes and fonts from the screen height
 * against a 1280 reference, and then reads the "data" extra for the old, current and next level
 * names and images. From it, it fills the upgrade message and free-magic count, loads the user's
 * picture and both level icons with ImageLoader, and sets the bar to 0. It then passes the current
 * level name to home.mainHandler when that handler exists. The close icon finishes the activity,
 * while the share button emits a socket event and finishes; guest logins hide that button and its
 * note.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class LevelUp extends Activity implements View.OnClickListener  {
	/**
	 * Set to 0 in onCreate before it fills the percentage label and the bar.
	 */
	int percent;

    /**
     * Width of backgroundFrame as computed in applyLayoutAndFonts.
     */
    int backgroundWidth ;

    RelativeLayout mainContainer ;
    RelativeLayout backgroundImageHolder ;
    TextView noteText ;
    TextView leftLevelText ;
    TextView noteText2 ;
    RelativeLayout levelProgressContainer ;
    LinearLayout leftImageContainer ;
    ImageView leftImage ;
    LinearLayout noteContainer ;
    FrameLayout backgroundFrame ;
    ImageView userPicture ;
    FrameLayout progressContainer ;
    ImageView progressBackground ;
    ProgressBar progressBar ;
    TextView levelPercentage ;
    LinearLayout rightImageContainer ;
    ImageView rightImage ;
    TextView rightLevelText ;
    LinearLayout fbLoginButton ;
    ImageView facebookLogo ;
    TextView shareText ;
    TextView shareNoteText ;
    TextView titleText ;
    ImageView closeIcon ;
    TextView magicMessageText ;

    /**
     * The progress container's scaled width and side margin, saved during layout scaling.
     */
    int progressBarWidth,progressMargin ;
	
	
	/**
	 * Runs last in onCreate. The reward line replaces <c> with 1000, giving "Share and Earn 1000
	 * coins...".
	 */
	private void setStaticTexts() {
		
		noteText.setText("CONGRATULATIONS!");
		shareText.setText("SHARE ON FACEBOOK");
		shareNoteText.setText("Share and Earn <c> coins...".replace("<c>", "1000"));
		titleText.setText("LEVEL UP!");
	
	}

    /**
     * Must follow setContentView. For guest logins the share button and its note become INVISIBLE,
     * which still keeps their space in the layout.
     */
    private void initViews(){
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer) ;
        backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder) ;
        noteText = (TextView) findViewById(R.id.txtNote) ;
        noteText2 = (TextView) findViewById(R.id.txtNote2) ;
        levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer);
        leftImageContainer = (LinearLayout) findViewById(R.id.leftImageContainer) ;
        leftImage = (ImageView) findViewById(R.id.leftImage) ;
        leftLevelText = (TextView) findViewById(R.id.txtLeftLevel) ;
        noteContainer = (LinearLayout) findViewById(R.id.noteContainer);
        backgroundFrame = (FrameLayout) findViewById(R.id.backgroundFrame) ;
        userPicture = (ImageView) findViewById(R.id.imgUserDisplayPicture) ;
        progressContainer = (FrameLayout) findViewById(R.id.progressbar_cont) ;
        levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer) ;
        progressBackground = (ImageView) findViewById(R.id.progressbarbg) ;
        progressBar = (ProgressBar) findViewById(R.id.progressBar) ;
        levelPercentage = (TextView) findViewById(R.id.levelPercentage) ;
        rightImageContainer = (LinearLayout) findViewById(R.id.rightImageContainer) ;
        rightImage = (ImageView) findViewById(R.id.rightImage) ;
        rightLevelText = (TextView) findViewById(R.id.txtRightLevel) ;
        fbLoginButton = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
        facebookLogo = (ImageView) findViewById(R.id.facebookLogo) ;
        shareText = (TextView) findViewById(R.id.fbText);
        shareNoteText = (TextView) findViewById(R.id.txtNoteShare);
        titleText = (TextView) findViewById(R.id.txtTitle) ;
        closeIcon = (ImageView) findViewById(R.id.btnClose);
        magicMessageText = (TextView) findViewById(R.id.freemagicmessage) ;

        if(SPreferenceManager.getLoginType().equals("GUEST")){
            fbLoginButton.setVisibility(View.INVISIBLE);
            shareNoteText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The activity is the single listener for both views; onClick tells them apart by id.
     */
    private void setClickListeners() {
        fbLoginButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Same height*n/1280 scaling with truncating integer division, so a 700 container becomes 1050
     * pixels on a 1920-pixel-tall screen.
     */
    private void applyLayoutAndFonts() {

        int totalHeight = getResources().getDisplayMetrics().heightPixels ;
        int totalWidth = getResources().getDisplayMetrics().widthPixels ;

        ViewGroup.LayoutParams temp_MImgeLP = mainContainer.getLayoutParams();
        temp_MImgeLP.height = (totalHeight*700) / 1280 ;
        temp_MImgeLP.width = (totalHeight*700) / 1280;

        RelativeLayout.LayoutParams backgroundImageHolderLP = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
        backgroundImageHolderLP.topMargin = (totalHeight*10) / 1280;

        RelativeLayout.LayoutParams noteTextLP = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
        noteTextLP.width = (totalWidth*500)/720;
        noteTextLP.topMargin = (totalHeight*90)/1280 ;

        RelativeLayout.LayoutParams noteText2LP = (RelativeLayout.LayoutParams) noteText2.getLayoutParams();
        noteText2LP.width = (totalWidth*600)/720;

        RelativeLayout.LayoutParams levelProgressContainerLP = (RelativeLayout.LayoutParams) levelProgressContainer.getLayoutParams();
        levelProgressContainerLP.topMargin = (totalHeight*30)/1280 ;

        LinearLayout.LayoutParams leftImageLP = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
        leftImageLP.height = (totalHeight*160)/1280 ;
        leftImageLP.width = (totalHeight*160)/1280 ;

        RelativeLayout.LayoutParams noteContainerLP = (RelativeLayout.LayoutParams) noteContainer.getLayoutParams();
        noteContainerLP.height = (totalHeight*190)/1280 ;

        LinearLayout.LayoutParams backgroundFrameLP = (LinearLayout.LayoutParams) backgroundFrame.getLayoutParams();
        backgroundFrameLP.height = (totalHeight*110)/1280 ;
        // A 100:110 width to height ratio: 110 tall and 100 wide on a 1280 screen, or 165 and 150
        // on 1920.
        backgroundFrameLP.width = ((totalHeight*110)/1280)*100/110 ;
        backgroundWidth = backgroundFrameLP.width ;

        FrameLayout.LayoutParams userPictureLP = (FrameLayout.LayoutParams) userPicture.getLayoutParams();
        // 96 pixels plus a 2-pixel margin on each side fills the 100-pixel frame width on a 1280
        // screen.
        userPictureLP.height = (totalHeight*96)/1280 ;
        userPictureLP.width = (totalHeight*96)/1280 ;
        userPictureLP.topMargin = (totalHeight*2)/1280 ;
        userPictureLP.bottomMargin = (totalHeight*2)/1280 ;
        userPictureLP.leftMargin = (totalHeight*2)/1280 ;
        userPictureLP.rightMargin = (totalHeight*2)/1280 ;

        LinearLayout.LayoutParams progressContainerLP = (LinearLayout.LayoutParams) progressContainer.getLayoutParams();
        // A 250:34 ratio to the 34/1280 height, so 250 by 34 on a 1280 screen.
        progressContainerLP.width = ((totalHeight*34)/1280)*250/34;
        progressContainerLP.height = (totalHeight*34)/1280 ;
        progressContainerLP.leftMargin = (totalWidth*10)/720 ;
        progressContainerLP.rightMargin = (totalWidth*10)/720 ;
        progressBarWidth = progressContainerLP.width ;
        progressMargin = (totalWidth*10)/720 ;
        progressBar.setPadding(0, 0, 0, (((totalHeight*34)/1280)*1/34));

        LinearLayout.LayoutParams rightImageLP = (LinearLayout.LayoutParams) rightImage.getLayoutParams();
        rightImageLP.width = (totalHeight*160)/1280 ;
        rightImageLP.height = (totalHeight*160)/1280 ;

        RelativeLayout.LayoutParams fbLoginButtonLP = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
        fbLoginButtonLP.height = ((totalHeight*117)/1280) ;
        // Keeps the 437:117 ratio, so 117 by 437 on a 1280 screen.
        fbLoginButtonLP.width = ((totalHeight*117)/1280)*437/117 ;
        fbLoginButtonLP.bottomMargin = (totalHeight*100)/1280 ;

        LinearLayout.LayoutParams facebookLogoLP = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
        facebookLogoLP.height = (totalHeight*58) / 1280;
        facebookLogoLP.width = ((totalHeight*58)/1280)*57/58 ;
        facebookLogoLP.bottomMargin = (totalHeight*6)/1280 ;
        facebookLogoLP.leftMargin = (totalWidth*24)/720 ;

        LinearLayout.LayoutParams shareTextLP = (LinearLayout.LayoutParams) shareText.getLayoutParams();
        shareTextLP.height = (totalHeight*104)/1280 ;
        shareTextLP.leftMargin = (totalWidth*6)/1280 ;

        RelativeLayout.LayoutParams shareNoteTextLP = (RelativeLayout.LayoutParams) shareNoteText.getLayoutParams();
        shareNoteTextLP.bottomMargin = (totalHeight*60)/1280 ;

        RelativeLayout.LayoutParams magicMessageTextLP = (RelativeLayout.LayoutParams) magicMessageText.getLayoutParams();
        magicMessageTextLP.bottomMargin = (totalHeight*220)/1280 ;

        RelativeLayout.LayoutParams titleTextLP = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        int temp = (totalHeight*81)/1280 ;
        int temp1 = ((totalHeight*81)/1280)*479/81;
        titleTextLP.height = temp ;
        titleTextLP.width = temp1 ;
        titleText.setPadding(0, (totalHeight*8) / 1280, 0, 0);

        RelativeLayout.LayoutParams closeIconLP = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
        closeIconLP.width = ((totalHeight*68)/1280)*67/68 ;
        closeIconLP.height = (totalHeight*68)/1280 ;

        //Apply Fonts
        int standardFontSize = 28 ;
        // Text sizes are raw pixels, so the 28 and 22 reference sizes become 42 and 33 on a
        // 1920-pixel-tall screen.
        int temp_SFont_IntH = (totalHeight * standardFontSize)/1280 ;
        int percentageFontSize = (totalHeight*22)/1280 ;

        titleText.setTypeface(Login.appTypeface);
        noteText.setTypeface(Login.appTypeface);
        noteText2.setTypeface(Login.appTypeface);
        leftLevelText.setTypeface(Login.appTypeface);
        levelPercentage.setTypeface(Login.appTypeface);
        rightLevelText.setTypeface(Login.appTypeface);
        shareText.setTypeface(Login.appTypeface);
        shareNoteText.setTypeface(Login.appTypeface);
        magicMessageText.setTypeface(Login.appTypeface);


        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        noteText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        leftLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        levelPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentageFontSize);
        rightLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        shareNoteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        magicMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,temp_SFont_IntH);
	
	}
	
	/**
	 * Close simply finishes. Share builds {"en":"LUSP","data":{}} and passes it to
	 * SocketActivity.emitEvent under "req", then finishes; if building or sending throws, the
	 * trace is printed and the screen stays open.
	 */
	@Override
	public void onClick(View view) {
		
		switch ( view.getId() ) {

            case R.id.btnClose :
                finish();
                break ;

            case R.id.fbLoginPlayScreen :
                try {
                    JSONObject data = new JSONObject();
                    JSONObject req = new JSONObject();
                    req.put("data", data);
                    req.put("en","LUSP");
                    SocketActivity.emitEvent("req",req);
                    finish();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break ;

            default :


        }
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.level_up);
		
		initViews();
        setClickListeners();
        applyLayoutAndFonts();
		setClickListeners();

		SocketActivity.setActivity(LevelUp.this);
		if(getIntent().getExtras() != null){
			if(getIntent().hasExtra("data")){
				try{
					// The extra is a JSON string whose "data" object holds the names, image paths
					// and numbers. Any missing key throws and the rest of the block is skipped
					// without logging, leaving the layout's own texts and images.
					JSONObject levelobj = new JSONObject(getIntent().getExtras().getString("data")).getJSONObject("data");
										
					String currentLevel = levelobj.getString("cLevel");
					// Image paths are relative and get UserProfileKeys.baseUrlKey prepended.
					String currentLevelImageUrl = UserProfileKeys.baseUrlKey+levelobj.getString("clImage");
					String nextLevel = levelobj.getString("nLevel");
					String previousName = levelobj.getString("oLevel");
					String nextLevelImageUrl = UserProfileKeys.baseUrlKey+levelobj.getString("nlImage");
					levelobj.getInt("target");
					levelobj.getInt("user");
					percent =  0;

                    // With oLevel "Bronze" and cLevel "Silver" this reads "Your level is upgraded
                    // from Bronze to Silver."
                    String temp_MessageText = "Your level is upgraded from <old_level> to <new_level>.";
                    temp_MessageText = temp_MessageText.replace("<old_level>", previousName);
                    temp_MessageText = temp_MessageText.replace("<new_level>", currentLevel);
					noteText2.setText(temp_MessageText);
					// cLevelNumber fills the count, so 3 gives "You get 3 magic free!...".
					magicMessageText.setText("You get <m> magic free!...".replace("<m>", levelobj.getInt("cLevelNumber")+""));
					// The left side shows the current level and the right side the next level,
					// with their icons loaded the same way further down.
					leftLevelText.setText(currentLevel);
					rightLevelText.setText(nextLevel);

                    // Caches in memory and on disk, scales exactly to the view and rounds the
                    // corners with a 7-pixel radius; these options are used only for the profile
                    // picture.
                    com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true)
                            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7))
                            .build();
					// A URL containing "https" is used as given, and anything else is treated as a
					// path under CommonHelper.imagesUrl.
					if(GameState.profileImageUrl.contains("https"))
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(GameState.profileImageUrl, userPicture,options);
					else
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(CommonHelper.imagesUrl+GameState.profileImageUrl, userPicture,options);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(currentLevelImageUrl,leftImage);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(nextLevelImageUrl, rightImage);

					levelPercentage.setText(String.valueOf(percent)+"%");
					progressBar.setProgress(percent);

					//handler
					try{
						// Carries what 1175 and the current level name. It is sent only when
						// home.mainHandler is not null, and any failure is ignored.
						Message msg = new Message();
						msg.what = 1175;
						msg.obj = currentLevel;
						if(home.mainHandler != null){
							home.mainHandler.sendMessage(msg);
						}
					}catch (Exception e){}
				}catch (Exception e){}
			}
		}
		
		// Outside the try, so these fixed texts are set even when the data extra is missing or
		// cannot be parsed.
		setStaticTexts();
		
	}

}
