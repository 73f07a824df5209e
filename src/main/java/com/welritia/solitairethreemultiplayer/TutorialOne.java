/*
 * Runs a three-page tutorial screen. Each page is a content frame whose views are sized from the
 * screen height, and Next/Back clicks slide one frame out and the neighbouring one in. The 1-based
 * `step` field, the `animating` guard and the `currentLayout`/`nextLayout` pair are shared between
 * `navigate`, the slide methods and their animation listeners. Each page change sends an analytics
 * event. On the last page the Next button becomes CLOSE, or PLAY when the launch intent's "flag"
 * extra is true; PLAY sends a "PRTutorial" request through `SocketActivity` before finishing.
 * `onCreate` must run `initViews` before `applyLayoutSizes`, because sizing reads `nextButton`,
 * and the static `finishHandler` lets other code close the screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TutorialOne extends Activity implements View.OnClickListener {

	
	private ImageView closeButton,backButton;
	/**
	 * The three note views, the three message views and `ribbonText` are looked up in
	 * `applyLayoutSizes`, not `initViews`, so they stay null until sizing has run.
	 */
	private TextView nextButton,noteText,noteText2,noteText3,message1Text,message2Text,message3Text,ribbonText;
	private RelativeLayout content1Layout,content2Layout,content3Layout;
	
	/**
	 * Indexed from 0 in the same order as the pages, so page `step` lives at `contentLayouts[step
	 * - 1]`.
	 */
	private RelativeLayout[] contentLayouts;
	
	/**
	 * `step` is the 1-based page now shown and runs from 1 to `stepCount`; `stepCount` is 3 once
	 * `initViews` has filled `contentLayouts`.
	 */
	private int step=1,stepCount=0;
	/**
	 * True while the outgoing page's slide animation runs; `onClick` ignores Back and Next while
	 * it is set, so slides cannot overlap.
	 */
	private boolean animating=false;
	
	/**
	 * Kept as fields rather than locals so the listeners attached in the slide methods read
	 * whichever layouts the latest slide assigned.
	 */
	RelativeLayout currentLayout,nextLayout;
	
	/**
	 * Each Animation object is loaded once and reused for every slide, so its listener is replaced
	 * on every call.
	 */
	Animation nextAnimation,previousAnimation,nextSlowAnimation,previousFastAnimation;
	
	Typeface typeface;
	
	/**
	 * Copied from the "flag" extra in `onCreate`; it decides whether the last page offers PLAY
	 * (true) or CLOSE (false).
	 */
	private boolean startedWithFlag=false;
	
	private EasyTracker tracker = null;
	
/**
 * Static so other code can post a message to close this screen; it is created in `onResume` and
 * cleared on destroy or after it fires.
 */
public static Handler finishHandler=null;	
	
	
	
	
	/**
	 * Heights are scaled from a 1280-pixel reference by screen height, and each width is then
	 * derived from its own height by a fixed aspect ratio, so shapes keep their proportions on any
	 * screen width. Multiplying before dividing keeps the integer result from collapsing to zero;
	 * for example, with a height of 800 a 90-unit size gives 800*90/1280 = 56.
	 */
	private void applyLayoutSizes(){
		
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
			
		int zoomBtnHeight = height*90/1280;	
		int zoomBtnWidth = zoomBtnHeight*264/90;
		
		ViewGroup.LayoutParams params = findViewById(R.id.frmTutorial).getLayoutParams();
		// A square frame; on a 1920-pixel-high screen both sides become 1920*700/1280 = 1050.
		params.width = params.height= height*700/1280;
		
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.tutorialcontainer);
		RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		
		int  innerHeight = height*690/1280;
		// Width follows from height at a 700:690 ratio; at a height of 1280 this is 690 high and
		// 700 wide.
		int innerWidth = innerHeight*700/690;
		
		
		
		topLayoutParams.width = innerWidth;
		topLayoutParams.height = innerHeight;
		topLayoutParams.topMargin=height*10/1280;
		
		
		// Horizontal padding scales with screen width against a 720-pixel reference, and vertical
		// padding scales with height.
		topLayout.setPadding(width*20/720, height*80/1280, width*20/720, height*70/1280);
		
		
		// This local shadows the `content1Layout` field and is reused below for the second and
		// third frames; the field itself is set in `initViews`.
		RelativeLayout content1Layout = (RelativeLayout) findViewById(R.id.frmContent1);
		RelativeLayout.LayoutParams content1LayoutParams = (RelativeLayout.LayoutParams) content1Layout.getLayoutParams();
		
		int content1height = height*420/1280;
		int content1Width =  content1height * 660/420;
		
		
		content1LayoutParams.height = content1height;
		content1LayoutParams.width=content1Width;
		
		noteText = (TextView) findViewById(R.id.txtNote);
		RelativeLayout.LayoutParams noteTextParams = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
	
		int noteHeight = height*40/1280;
		int noteWidth = noteHeight*660/40;
		
		noteTextParams.height=noteHeight;
		noteTextParams.width=noteWidth;
		
		ImageView image1 = (ImageView) findViewById(R.id.framImage);
		RelativeLayout.LayoutParams image1Params = (RelativeLayout.LayoutParams) image1.getLayoutParams();
		
		int imgHeight=height*240/1280;
		int imgWidth=imgHeight*660/240;
		
		image1Params.width=imgWidth;
		image1Params.height=imgHeight;
		
		image1Params.topMargin=height*60/1280;
		
		message1Text = (TextView) findViewById(R.id.frmMessage1);
		RelativeLayout.LayoutParams message1TextParams = (RelativeLayout.LayoutParams) message1Text.getLayoutParams();
		
		int msg1Height = height*80/1280;
		int msg1Width = msg1Height*560/80;
		
		message1TextParams.height=msg1Height;
		message1TextParams.width=msg1Width;
		
		// The page texts are set here rather than in the layout, so each message appears only
		// after sizing has run.
		message1Text.setText("Play against your friends or online players and see the actions in real time! You and your opponent have the same cards in same order.");
	
		
		// Same pattern for page two: a taller frame (460 against 420) and a wider image ratio of
		// 372:275.
		content1Layout = (RelativeLayout) findViewById(R.id.frmContent2);
		content1LayoutParams = (RelativeLayout.LayoutParams) content1Layout.getLayoutParams();
		
		content1height = height*460/1280;
		content1Width = content1height * 660/460;
		
		content1LayoutParams.height=content1height;
		content1LayoutParams.width=content1Width;
	
		noteText2 = (TextView) findViewById(R.id.txtNote2);
		RelativeLayout.LayoutParams noteText2Params = (RelativeLayout.LayoutParams) noteText2.getLayoutParams();
	
		noteHeight=height*40/1280;
		noteWidth = noteHeight*660/40;
		
		noteText2Params.height=noteHeight;
		noteText2Params.width=noteWidth;
	
		image1 = (ImageView) findViewById(R.id.frmImage2);
		image1Params = (RelativeLayout.LayoutParams) image1.getLayoutParams();
		
		imgHeight=height*275/1280;
		imgWidth=imgHeight*372/275;
		
		image1Params.width=imgWidth;
		image1Params.height=imgHeight;
		
		image1Params.topMargin=height*10/1280;
	
		message2Text = (TextView) findViewById(R.id.frmMessage2);
		
		RelativeLayout.LayoutParams message2TextParams = (RelativeLayout.LayoutParams) message2Text.getLayoutParams();
		
		int msg2Height = height*80/1280;
		int msg2Width = msg2Height*560/80;
		
		message2TextParams.height=msg2Height;
		message2TextParams.width=msg2Width;
		
		message2Text.setText("Move cards to top Foundations in ascending order starting with Aces." +
				"To reaveal locked cards, move existing carsds in descending order but with alternating colors.");
		
		content1Layout = (RelativeLayout) findViewById(R.id.frmContent3);
		content1LayoutParams = (RelativeLayout.LayoutParams) content1Layout.getLayoutParams();
		
		content1height=height*430/1280;
		content1Width = content1height*660/430;
		
		
		content1LayoutParams.height=content1height;
		content1LayoutParams.width=content1Width;
	
		
		noteText3 = (TextView) findViewById(R.id.txtNote3);
		RelativeLayout.LayoutParams noteText3Params = (RelativeLayout.LayoutParams) noteText3.getLayoutParams();
	
		// The third note is given 100 units of height instead of 40, allowing more room for its
		// text.
		noteHeight=height*100/1280;
		noteWidth = noteHeight*660/100;
		
		noteText3Params.height=noteHeight;
		noteText3Params.width=noteWidth;
	
		ImageView image3 = (ImageView) findViewById(R.id.frmImage3);
		image1Params = (RelativeLayout.LayoutParams) image3.getLayoutParams();
		
		imgHeight=height*240/1280;
		imgWidth=imgHeight*480/240;
		
		image1Params.width=imgWidth;
		image1Params.height=imgHeight;
		
		image1Params.topMargin=height*30/1280;
	
		message3Text = (TextView) findViewById(R.id.frmMessage3);
		
		RelativeLayout.LayoutParams message3TextParams = (RelativeLayout.LayoutParams) message3Text.getLayoutParams();
		
		message3Text.setText("Moving one card to foundation earns you one point. BONUS POINTS if you send the same card BEFORE you opponent!");
		
		
		// Relies on `nextButton` being assigned in `initViews`; calling this method first would
		// dereference null.
		RelativeLayout.LayoutParams btnNextParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();

		int btnNextH = height*74/1280;
		int btnNextW = btnNextH*207/74;
		
		btnNextParams.width=btnNextW;
		btnNextParams.height=btnNextH;
		
		btnNextParams.bottomMargin=height*10/1280;
		
		ImageView btnBackFL = (ImageView) findViewById(R.id.btnBack);
		RelativeLayout.LayoutParams btnBackFLParams = (RelativeLayout.LayoutParams) btnBackFL.getLayoutParams();
		
		// Square back button, sized from height, with its left margin scaled from width against
		// 720.
		btnBackFLParams.width=btnBackFLParams.height= height*70/1280;
		btnBackFLParams.leftMargin=width*30/720;
		
		
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		RelativeLayout.LayoutParams ribbonTextParams = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
		
		
		int ribbonTextHeight = height*90/1280;
		int ribbonTextWidth = ribbonTextHeight*536/90;
		
		ribbonTextParams.height=ribbonTextHeight;
		ribbonTextParams.width=ribbonTextWidth;
		
		ribbonText.setPadding(0, height*8/1280, 0, 0);
		
		// The variable is reused to size the close button, which is also square at 80 units of
		// height.
		btnBackFL = (ImageView) findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams btnCloseFLParams = (RelativeLayout.LayoutParams) btnBackFL.getLayoutParams();
		
		btnCloseFLParams.width=btnCloseFLParams.height=height*80/1280;
	
		// Must come after the lookups above, because `applyTypefaces` uses the note and message
		// views assigned in this method.
		applyTypefaces();
	
	}
	
	
	
	/**
	 * Takes 1-based page numbers and shows the first while hiding the second; `initViews` calls it
	 * with (1, 2) so only page one is visible at start.
	 */
	private void switchContent(int currentStep,int nextStep){

		contentLayouts[currentStep-1].setVisibility(View.VISIBLE);
		contentLayouts[nextStep-1].setVisibility(View.GONE);
		
	}
	
	/**
	 * Takes 0-based indices. The current page plays the outgoing animation and the next page is
	 * made visible and plays the incoming one. Only the outgoing animation gets a listener, so
	 * `animating` covers just that animation's span.
	 */
	private void slideForward(int current,int next){
		
		currentLayout = contentLayouts[current];
		nextLayout = contentLayouts[next];
		
		currentLayout.startAnimation(previousAnimation);
		nextLayout.setVisibility(View.VISIBLE);
		nextLayout.startAnimation(nextAnimation);
		
		// The listener is attached right after `startAnimation`; a View starts its animation on
		// the next draw, so the start callback still fires and sets `animating`.
		previousAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				currentLayout.setVisibility(View.VISIBLE);
				animating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the outgoing page once it has slid away; without this it would stay
				// visible behind the new page.
				currentLayout.setVisibility(View.GONE);
				animating = false;
			}
		});
		
	}
	
	/**
	 * Mirror of `slideForward` for going back, using the fast outgoing and slow incoming
	 * animations; the same `animating` guard is set and cleared by the outgoing animation.
	 */
	private void slideBackward(int current,int previous){
		
		currentLayout = contentLayouts[current];
		nextLayout = contentLayouts[previous];
		
		currentLayout.startAnimation(previousFastAnimation);
		nextLayout.setVisibility(View.VISIBLE);
		nextLayout.startAnimation(nextSlowAnimation);
		
		previousFastAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				currentLayout.setVisibility(View.VISIBLE);
				animating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				currentLayout.setVisibility(View.GONE);
				animating = false;
			}
		});
		
	}
	
	
	/**
	 * Builds the page array, hides Back for page one, loads the animations, shows only page one
	 * and then attaches click listeners. `nextButton` gets its initial "NEXT" label here, because
	 * `onClick` chooses its action by that text.
	 */
	private void initViews(){
		closeButton = (ImageView) findViewById(R.id.btnClose);
		nextButton = (TextView) findViewById(R.id.btnNext);
		nextButton.setText("NEXT");
		
		content1Layout = (RelativeLayout) findViewById(R.id.frmContent1);
		content2Layout = (RelativeLayout) findViewById(R.id.frmContent2);
		content3Layout = (RelativeLayout) findViewById(R.id.frmContent3);
		
		contentLayouts = new RelativeLayout[]{content1Layout,content2Layout,content3Layout};
		// `navigate` and the last-page check depend on this count matching the number of pages.
		stepCount = contentLayouts.length;
		
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.GONE);
		
		loadAnimations();
		
		// Leaves page three's visibility as the layout defines it; every later page change goes
		// through the slide methods.
		switchContent(1,2);
		
		setListeners();
	}
	
	private void loadAnimations(){
		nextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next);
		previousAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous);
		
		nextSlowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next_s);
		previousFastAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous_f);
	}
	
	private void setListeners(){
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
	}
	
	
	// Scales a size given for a 1280px-high screen to the current screen height.
	public float scaleDimension(int size)
	{
		// The product is computed in int arithmetic before widening to float, so the fraction is
		// dropped; for example, a height of 720 and a size of 30 give 21600/1280 = 16.
		return getResources().getDisplayMetrics().heightPixels*size/1280;
	}
	
	/**
	 * Text sizes are in raw pixels scaled by screen height: 30 for notes, 20 for messages and 28
	 * for the Next button and ribbon.
	 */
	private void applyTypefaces(){
		
		noteText.setTypeface(typeface);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(30));
		
		noteText2.setTypeface(typeface);
		noteText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(30));
		
		noteText3.setTypeface(typeface);
		noteText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(30));
		
		message1Text.setTypeface(typeface);
		message1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(20));
		
		message2Text.setTypeface(typeface);
		message2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(20));
		
		message3Text.setTypeface(typeface);
		message3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(20));
		
		nextButton.setTypeface(typeface);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));
		
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));
		
	}
	
	/**
	 * `step` is the page being left. Moving forward from page 1 fades the back button in over 500
	 * ms. Moving back from page 2 fades it out and hides it when the fade ends. Every other move
	 * leaves it unchanged, so it stays shown on pages 2 and 3.
	 */
	private void fadeBackButton(int step,boolean flag){
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(500);
		
		if(step==1 && flag){
			backButton.setVisibility(View.VISIBLE);
			backButton.setAnimation(fadeIn);
			backButton.startAnimation(fadeIn);
		}
		else if(step==2 && !flag){
			backButton.setAnimation(fadeOut);
			// The fade only changes drawn opacity, so the button is set to GONE at the end;
			// otherwise it would return fully visible and stay clickable.
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					backButton.setVisibility(View.GONE);
				}
			});
			backButton.startAnimation(fadeOut);
			
		}
	}
	
	/**
	 * `next` is true only for the Next button and `oldPlayer` only for Back, so at most one branch
	 * runs per call. For example, with step 2 and Back, it slides index 1 out and index 0 in, logs
	 * "Step 1", fades Back out and leaves step at 1 with the label "NEXT".
	 */
	private void navigate(boolean next,boolean oldPlayer){
		// Forward needs a later page; on the last page nothing moves and only the label is reset.
		if(step<stepCount && step>0 && next){
			fadeBackButton(step, true);
			slideForward(step-1, step);
			// The event names the page being entered, so it is computed before `step` is
			// incremented.
			String textYouTube = Integer.toString(step+1);
			tracker.send(MapBuilder.createEvent("Tutorial", "Step "+textYouTube, GameState.userId,null).build());
			step++;
			
		}
		else if(step>1 && step<=3 && oldPlayer){
			fadeBackButton(step, false);
			slideBackward(step-1, step-2);
			String textYouTube = Integer.toString(step-1);
			tracker.send(MapBuilder.createEvent("Tutorial", "Step "+textYouTube, GameState.userId,null).build());
			step--;
			
		}
		// Sets the Next label after each move; `onClick` later picks its action by matching this
		// text.
		if(step==contentLayouts.length){
			if(startedWithFlag){
				nextButton.setText("PLAY");
			}
			else
			{
				nextButton.setText("CLOSE");
			}
			
		}
		else{
			nextButton.setText("NEXT");
		}
	}
	/**
	 * Every click plays the button sound first. Close finishes the activity, Back navigates
	 * backward, and Next acts by its current label. Back and Next do nothing while a slide is
	 * animating.
	 */
	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnBack:
			if(!animating){
				navigate(false,true);
			}
			break;
		case R.id.btnNext:
			if(!animating){
				// Labels are compared case-insensitively, so the dispatch matches "NEXT", "CLOSE"
				// and "PLAY" in any letter case.
				if(nextButton.getText().toString().toLowerCase().equals("NEXT".toLowerCase())){
					navigate(true, false);
				}
				else if(nextButton.getText().toString().toLowerCase().equals("CLOSE".toLowerCase())){
					// Goes through the close case, which plays the button sound again and then
					// finishes.
					onClick(closeButton);
				}
				else if(nextButton.getText().toString().toLowerCase().equals("PLAY".toLowerCase())){
					try{
						// Builds {"data":{"id":userId},"en":"PRTutorial"} and emits it as a "req"
						// event through `SocketActivity`.
						JSONObject uuid = new JSONObject();
						uuid.put("id", GameState.userId);
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("data", uuid);
						jsonObj.put("en", "PRTutorial");
						
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(jsonObj);
						
						SocketActivity.emitEvent("req",jsonObj);
						DebugLog.log("TutorialOne","PRTutorial"+jsonObj);
					}catch(Exception e){
						e.printStackTrace();
					}
					// Runs after the try block, so the screen closes even if building or sending
					// the request throws.
					finish();
				}
			}
		default:
			break;
		}
	}
	/**
	 * Order matters here. The typeface is loaded before sizing applies it, `initViews` runs before
	 * `applyLayoutSizes`, and the first analytics event is sent once the tracker exists. The
	 * "flag" extra is read last; `getBoolean` returns false when the key is absent, but the intent
	 * must carry an extras bundle.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial1);
		typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		
		initViews();
		
		tracker = EasyTracker.getInstance(this);
		
		tracker.send(MapBuilder.createEvent("Tutorial", "Step 1", GameState.userId,null).build());
		
		SocketActivity.setActivity(this);
		
		applyLayoutSizes();
		
		startedWithFlag = getIntent().getExtras().getBoolean("flag");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so no later message reaches a destroyed activity.
		finishHandler=null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume, so `SocketActivity` points at this screen whenever it
		// is in front.
		SocketActivity.setActivity(this);
		// Created only when no handler exists; it is built on the main thread, so its callback
		// finishes this activity on that thread and then clears the static field.
		if(finishHandler==null){
			finishHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					finishHandler = null;
					return false;
				}
			});
		}
	}
}
