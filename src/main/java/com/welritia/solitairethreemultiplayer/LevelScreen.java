/*
 * Shows a level-progress dialog. onCreate binds views and wires clicks, then scales every size and
 * font from the screen height (a few widths from the screen width) against a 1280x720 reference,
 * and only then reads the "data" extra. The nested JSON object gives the user's wins, the target
 * and the level index. These fill the note, the percentage and the progress bar, and its "all"
 * array becomes one column of views per level inside the horizontal scroller. A posted runnable
 * then scrolls the strip toward the current level, and the static closeHandler lets other code
 * finish this screen once onResume has created it.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelScreen extends Activity implements View.OnClickListener  {

    private RelativeLayout mainContainer ;
    private RelativeLayout backgroundImageHolder ;
    private RelativeLayout levelNoteContainer ;
    private ImageView leftImage ;
    private LinearLayout noteContainer ;
    private TextView noteText ;
    private FrameLayout progressContainer ;
    private ProgressBar progressBar ;
    private TextView levelPercentage ;
    private ImageView rightImage ;
    private ImageView dividerLine ;
    private HorizontalScrollView levelScroll ;
    private TextView currentLevelText ;
    private ImageView levelImage ;
    private TextView levelName ;
    private ImageView leftArrow ;
    private ImageView rightArrow ;
    private Button closeButton ;
    private TextView titleText ;
    private ImageView closeIcon ;

    private LinearLayout levelContainer ;

	/**
	 * Filled from the "user" and "target" fields; the posted scroll runnable reads userProgress
	 * later, and a zero there leaves the strip at its start.
	 */
	private int targetProgress=0,userProgress=0;
    /**
     * Taken from "you" and treated as 1-based: the array entry at you-1 is labelled "Current
     * Level" and mirrored into leftImage, and the entry at you is mirrored into rightImage.
     */
    private int currentLevelIndex = 0 ;
    /**
     * Static so other classes can reach it; onResume creates it only when it is null, and
     * onDestroy or its own message handling sets it back to null.
     */
    public static Handler closeHandler = null ;
	
	
	
	/**
	 * Must run after setContentView, because every lookup searches the inflated level_screen
	 * layout and all later methods use these fields.
	 */
	private void initViews() {
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer) ;
        backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder) ;
        levelNoteContainer = (RelativeLayout) findViewById(R.id.levelNoteContainer) ;
        leftImage = (ImageView) findViewById(R.id.leftImage) ;
        noteContainer = (LinearLayout) findViewById(R.id.noteContainer) ;
        noteText = (TextView) findViewById(R.id.txtNote) ;
        progressContainer = (FrameLayout) findViewById(R.id.progressbar_cont) ;
        progressBar = (ProgressBar) findViewById(R.id.progressBar) ;
        levelPercentage = (TextView) findViewById(R.id.levelPercentage) ;
        rightImage = (ImageView) findViewById(R.id.rightImage) ;
        dividerLine = (ImageView) findViewById(R.id.dividerLine) ;
        levelScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1) ;
        currentLevelText = (TextView) findViewById(R.id.txtCurrentLevel1) ;
        levelImage = (ImageView) findViewById(R.id.imgLevel1) ;
        levelName = (TextView) findViewById(R.id.levelName) ;
        closeButton = (Button) findViewById(R.id.btnCloseInner) ;
        titleText = (TextView) findViewById(R.id.txtTitle) ;
        closeIcon = (ImageView) findViewById(R.id.btnClose) ;

        levelContainer = (LinearLayout) findViewById(R.id.allLevelContainer) ;
        rightArrow = (ImageView) findViewById(R.id.rightArrow) ;
        leftArrow = (ImageView) findViewById(R.id.leftArrow) ;
    }

    /**
     * The activity is the single listener for all four views; onClick tells them apart by id.
     */
    private void setClickListeners() {
        closeIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
    }

    /**
     * Most values are height*n/1280 and a few widths are width*n/720, with integer division
     * truncating. On a 1920-pixel-tall screen the 700 container becomes 1050 pixels and the 100
     * icons become 150.
     */
    private void applyLayoutSizes() {

        int totalHeight = getResources().getDisplayMetrics().heightPixels ;
        int totalWidth = getResources().getDisplayMetrics().widthPixels ;

        ViewGroup.LayoutParams temp_MImgeLP = mainContainer.getLayoutParams();
        // Both sides come from the height, so the container stays square whatever the screen
        // width.
        temp_MImgeLP.height = (totalHeight*700) / 1280 ;
        temp_MImgeLP.width = (totalHeight*700) / 1280;

        RelativeLayout.LayoutParams backgroundImageHolderLP = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
        backgroundImageHolderLP.topMargin = (totalHeight*10) / 1280;

        RelativeLayout.LayoutParams levelNoteContainerLP = (RelativeLayout.LayoutParams) levelNoteContainer.getLayoutParams();
        levelNoteContainerLP.topMargin = (totalHeight*70)/1280  ;

        RelativeLayout.LayoutParams leftImageLP = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        leftImageLP.height = (totalHeight*100)/1280 ;
        leftImageLP.width = (totalHeight*100)/1280 ;

        noteContainer.setMinimumHeight((totalHeight*100)/1280);

        LinearLayout.LayoutParams noteTextLP = (LinearLayout.LayoutParams) noteText.getLayoutParams();
        noteTextLP.width = (totalWidth*300)/720 ;

        LinearLayout.LayoutParams progressContainerLP = (LinearLayout.LayoutParams) progressContainer.getLayoutParams();
        // Height is 34/1280 of the screen and width keeps a 250:34 ratio to it, so 34 by 250 on a
        // 1280 screen and 51 by 375 on 1920.
        progressContainerLP.width = ((totalHeight*34)/1280)*250/34;
        progressContainerLP.height = (totalHeight*34)/1280 ;
        // Bottom padding is the bar height divided by 34, giving one pixel on both 1280 and 1920
        // heights and zero once the bar is under 34 pixels.
        progressBar.setPadding(0, 0, 0, (((totalHeight*34)/1280)*1/34));

        RelativeLayout.LayoutParams rightImageLP = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        rightImageLP.width = (totalHeight*100)/1280 ;
        rightImageLP.height = (totalHeight*100)/1280 ;

        RelativeLayout.LayoutParams dividerLineLP = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
        dividerLineLP.width = (totalWidth*500)/720  ;
        dividerLineLP.topMargin = (totalHeight*20)/1280 ;

        RelativeLayout.LayoutParams levelScrollLP = (RelativeLayout.LayoutParams) levelScroll.getLayoutParams();
        // Five 100-unit icon widths, so 500 pixels on a 1280 screen.
        levelScrollLP.width = ((((totalHeight*100)/1280)*500)/100) ;

        LinearLayout.LayoutParams levelImageLP = (LinearLayout.LayoutParams) levelImage.getLayoutParams();
        levelImageLP.height = (totalHeight*100)/1280 ;
        levelImageLP.width = (totalHeight*100)/1280 ;

        RelativeLayout.LayoutParams closeButtonLP = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonLP.bottomMargin = (totalHeight*70)/1280 ;

        closeButton.setPadding(0, 0, 0, (totalHeight*6)/1280);

        RelativeLayout.LayoutParams titleTextLP = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        int temp = (totalHeight*81)/1280 ;
        // Width keeps the 479:81 ratio to the height in temp, e.g. 81 by 479 on a 1280 screen.
        int temp1 = ((totalHeight*81)/1280)*479/81;
        titleTextLP.height = temp ;
        titleTextLP.width = temp1 ;
        titleText.setPadding(0, (totalHeight*8) / 1280, 0, 0);

        RelativeLayout.LayoutParams closeIconLP = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
        // A 67:68 ratio, so the width ends up a pixel or so under the height.
        closeIconLP.width = ((totalHeight*68)/1280)*67/68 ;
        closeIconLP.height = (totalHeight*68)/1280 ;

        RelativeLayout.LayoutParams leftArrowLP = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
        leftArrowLP.width = (totalHeight*50)/1280;
        leftArrowLP.height = (totalHeight*50)/1280;

        RelativeLayout.LayoutParams rightArrowLP = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
        rightArrowLP.width = (totalHeight*50)/1280;
        rightArrowLP.height = (totalHeight*50)/1280;

    }

    /**
     * Sizes are raw pixels (COMPLEX_UNIT_PX) scaled like the layout, so a reference size of 28
     * becomes 42 on a 1920-pixel-tall screen; every label takes the shared Login.appTypeface.
     */
    private void applyFonts() {
        int totalHeight = getResources().getDisplayMetrics().heightPixels ;

        int standardFontSize = 28 ;
        int arrowFontSize = 24 ;
        int levelNameFontSize = 30 ;

        int temp_SFont_IntH = (totalHeight * standardFontSize)/1280;
        int arrowFontSizeInt = (totalHeight * arrowFontSize)/1280;
        int levelNameFontSizeInt = (totalHeight * levelNameFontSize)/1280;

        titleText.setTypeface(Login.appTypeface);
        noteText.setTypeface(Login.appTypeface);
        levelPercentage.setTypeface(Login.appTypeface);
        currentLevelText.setTypeface(Login.appTypeface);
        levelName.setTypeface(Login.appTypeface);
        closeButton.setTypeface(Login.appTypeface);


        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        levelPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowFontSizeInt);
        currentLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        levelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp_SFont_IntH);
        // A fixed 10-pixel top padding that does not scale with the screen.
        levelName.setPadding(0, 10, 0, 0);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelNameFontSizeInt);


    }

    /**
     * Both close views finish the activity. Each arrow smooth-scrolls the level strip by a quarter
     * of its visible width, e.g. 125 pixels on a 500-pixel scroller, and any exception from the
     * scroll is swallowed.
     */
    @Override
    public void onClick(View view) {

        switch ( view.getId() ) {

            case R.id.btnClose :
            case R.id.btnCloseInner :

                finish();
                break ;

            case R.id.leftArrow :
                try {
                    DebugLog.log("LevelScreen", "LEVEL_SCREEN : " + (levelScroll.getScrollX() - (int) (levelScroll.getWidth() * 0.20)));
                    levelScroll.smoothScrollTo(levelScroll.getScrollX() - (int) (levelScroll.getWidth() * 0.25), 0);
                } catch (Exception e) {}
                break ;

            case R.id.rightArrow :
                try{
                    DebugLog.log("LevelScreen","LEVEL_SCREEN : "+ (levelScroll.getScrollX()+(int) (levelScroll.getWidth() * 0.20) ) );
                    levelScroll.smoothScrollTo(levelScroll.getScrollX()+(int)(levelScroll.getWidth()*0.25), 0);
                } catch (Exception e) {}
                break ;

            default :


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.level_screen);

		initViews();
        setClickListeners();
        applyLayoutSizes();
        applyFonts();

		SocketActivity.setActivity(LevelScreen.this);


		//Check the intent for level object
		if(getIntent().getExtras() != null){
			if(getIntent().hasExtra("data")){
				try{
					// The extra must be a JSON string whose "data" key holds an object. Any parse
					// error or missing key jumps to the catch, leaving the views as the layout
					// defined them.
					JSONObject dataObject = new JSONObject(getIntent().getExtras().getString("data")).getJSONObject("data");
					DebugLog.log("LevelScreen","_LEVEL_SCREEN "+ dataObject.toString() );
					
					userProgress = dataObject.getInt("user") ;
					
					targetProgress = dataObject.getInt("target") ;
					
					// With user 3 and target 5 this reads "Win 2 tournaments to reach next level."
					noteText.setText("Win "+(targetProgress - userProgress) + " tournaments to reach next level.");
					
					DebugLog.log("LevelScreen","_LEVEL_SCREEN Current value : "+userProgress );
					// Integer percent, truncated rather than rounded: 3 of 5 gives 300/5 = 60,
					// which fills both the label and the bar.
					int temp_PercentValue = (int)((userProgress*100)/targetProgress) ;
					levelPercentage.setText(String.valueOf(temp_PercentValue)+"%");
					progressBar.setProgress(temp_PercentValue);

                    currentLevelIndex = dataObject.getInt("you") ;

					JSONArray  levels = dataObject.getJSONArray("all");
                    // Clears whatever the layout put in the container, so only the columns built
                    // below remain.
                    levelContainer.removeAllViews();

                    int totalHeight = getResources().getDisplayMetrics().heightPixels ;
                    // Icons are 130/1280 of the height, and the current level's icon adds 70/1280
                    // more, giving 200 pixels square on a 1280 screen.
                    int levelImageSize = (totalHeight * 130)/1280  ;
                    int inactiveSize = (totalHeight * 70)/1280  ; // 70 ;
                    int txtSize = (totalHeight * 28)/1280  ; //28 ;
                    int txtExtra = (totalHeight * 24)/1280  ; //24 ;

                    for(int t=0;t<levels.length();t++){

						JSONObject levelObject = levels.getJSONObject(t);
						String  icon_url = levelObject.getString("image");
						levelObject.getInt("level") ;
						String lvlName = levelObject.getString("name") ;
						levelObject.getInt("mid") ;
						
						/*LianerLayout ka object kalayach aahe*/
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						// Each level becomes a vertical column of label, icon and name, added in
						// that order and then appended to levelContainer.
						LinearLayout ll_Vertical = new LinearLayout(LevelScreen.this) ;
						ll_Vertical.setOrientation(LinearLayout.VERTICAL);

						llp.gravity = Gravity.CENTER_VERTICAL ;
						ll_Vertical.setLayoutParams(llp);						
						
						/*Text mhanaje "Current Level"*/
						TextView t1_Text = new TextView(LevelScreen.this);
						LinearLayout.LayoutParams t_LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						t_LP.gravity = Gravity.CENTER_HORIZONTAL ;
						t1_Text.setGravity(Gravity.CENTER_HORIZONTAL);
						t1_Text.setLayoutParams(t_LP);
						t1_Text.setTextColor(Color.parseColor("#ffff00"));
						t1_Text.setTypeface(Login.appTypeface);
						t1_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX , txtSize);
						// INVISIBLE rather than GONE, so every column reserves the same label
						// space and the icons stay level.
						t1_Text.setVisibility(View.INVISIBLE);
						ll_Vertical.addView(t1_Text);


						/*Image mhanaje levelcha*/

						DebugLog.log("LevelScreen","imag ur--->"+UserProfileKeys.baseUrlKey+icon_url);

                        LinearLayout.LayoutParams iv_LP ;

                        // With "you" equal to 3, entry 2 gets the visible label and the enlarged
                        // icon and is loaded into leftImage, and entry 3 is loaded into
                        // rightImage. Every entry still gets its own column icon below.
                        if( t == currentLevelIndex-1 ) {

                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + icon_url , leftImage);

                            //To identify current level image
                            t1_Text.setVisibility(View.VISIBLE);
                            t1_Text.setText("Current Level");

                            iv_LP = new LinearLayout.LayoutParams(inactiveSize+levelImageSize, inactiveSize+levelImageSize);

                        } else if( t == currentLevelIndex ) {

                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + icon_url , rightImage);

                            iv_LP = new LinearLayout.LayoutParams( levelImageSize , levelImageSize );

                        } else {

                            iv_LP = new LinearLayout.LayoutParams( levelImageSize , levelImageSize );

                        }

                        ImageView iv_Image = new ImageView(LevelScreen.this);
                        // Every entry's icon is also requested into a new ImageView, so the
                        // current and next images are requested twice from the same URL.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserProfileKeys.baseUrlKey + icon_url , iv_Image);

                        iv_LP.gravity = Gravity.CENTER_HORIZONTAL ;
                        iv_Image.setLayoutParams(iv_LP);
						ll_Vertical.addView(iv_Image);		

						/*Text mhanaje levelche naav.*/
						TextView t3_LevelName = new TextView(LevelScreen.this);
						LinearLayout.LayoutParams t3_LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						t3_LP.gravity = Gravity.CENTER_HORIZONTAL ;
						t3_LevelName.setTextColor(Color.parseColor("#ffffff"));
                        t3_LevelName.setTypeface(Login.appTypeface);
                        t3_LevelName.setGravity(Gravity.CENTER_HORIZONTAL);
                        t3_LevelName.setTextSize(TypedValue.COMPLEX_UNIT_PX , txtExtra);
						t3_LevelName.setText(lvlName);

						ll_Vertical.addView(t3_LevelName);
						
				        levelContainer.addView(ll_Vertical);

					}

                    // Posted so it runs after the scroller has laid out its children; widths read
                    // before layout would be zero.
                    levelScroll.post(new Runnable() {

                        @Override
                        public void run() {

                            // Skipped when the user has no wins, leaving the strip at its start.
                            if(userProgress!=0){
                                int getLength = 0 ;
                                // Sums the widths of the first you-2 columns and backs off a
                                // quarter of the last one. With you = 4 and 150-pixel columns this
                                // gives 150 + 150 - 37 = 263, so a quarter of column 1 shows
                                // before the column preceding the current level. For you of 2 or
                                // less the loop never runs and the scroll stays at 0.
                                for (int count = 0; count < currentLevelIndex - 2; count++) {
                                    try {
                                        DebugLog.log("LevelScreen", "_LEVEL_SCREEN child count : " + levelScroll.getChildCount() + " current value : " + userProgress);
                                        // Child 0 of the scroller is the container that holds the
                                        // level columns.
                                        LinearLayout get_LinarContainer = (LinearLayout) levelScroll.getChildAt(0);
                                        View getView = get_LinarContainer.getChildAt(count);
                                        getLength += getView.getWidth();
                                        if( count == currentLevelIndex - 3 ) {
                                            getLength -= getView.getWidth() / 4 ;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } //end catch
                                } //end for
                                levelScroll.scrollTo(getLength, 0);
                            } //end if


                        } //end run()
                    });
				} catch (Exception e) {
					// Any JSON failure is only logged, and the screen stays open with whatever had
					// been filled before it.
					DebugLog.log("LevelScreen","_LEVEL_SCREEN "+ e );
				}
			}
		}
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeHandler = null ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(LevelScreen.this);
        if( closeHandler == null ) {
            closeHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    closeHandler = null ;
                    return false;
                } //end handleMessage()
            });
        } //end if
    }

}
