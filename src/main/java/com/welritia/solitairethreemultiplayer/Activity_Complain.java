/*
 * Lets the user report another player: the target's id, name and picture come from intent extras,
 * the picture is loaded through Universal Image Loader with rounded corners, and every view is
 * sized from a 720x1280 reference. On submit it emits a "COMPLAINT" request through SocketActivity
 * with the trimmed message and the checked reason, then closes; an empty message keeps the screen
 * open with a popup.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * Activity_Complain <p>
 * This Class will provide you with a screen to report about a user within the game.
 * It contains a message box,a list with a list of possible reason for the complain and a submit
 * button to submit the complain.
 */
public class Activity_Complain extends Activity implements View.OnClickListener{
	RadioGroup rg;
	RadioButton rb;
	TextView btncomplain;
	/**
	 * onCreate fills these from the "oid", "n" and "p" extras without checks, so the extras bundle
	 * and "p" must be present.
	 */
	String pp,oName,targetId = "";
	EditText edt;
	TextView n,txtTitle;
	ImageView profile,back;
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complain);
		// The profile picture is cached on disk, stretched to the view's exact size and drawn with
		// 20-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
		.build();
		targetId = getIntent().getExtras().getString("oid");
		// Repeated in onResume, as other screens register themselves with SocketActivity too.
		SocketActivity.setActivity(this);
		oName = getIntent().getExtras().getString("n");
		pp = getIntent().getExtras().getString("p");
		rg = (RadioGroup)findViewById(R.id.complaingroup);
		btncomplain = (TextView)findViewById(R.id.btncomplain);
		n = (TextView)findViewById(R.id.txtUserName);
		edt = (EditText)findViewById(R.id.edtMessage);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		n.setText(oName);
		profile = (ImageView)findViewById(R.id.userProfile);
		back = (ImageView) findViewById(R.id.btn_close);
		back.setOnClickListener(this);
		btncomplain.setOnClickListener(this);
		// A pp without "https" is treated as a relative path and prefixed with
		// CommonHelper.imagesUrl before loading.
		if(pp.contains("https"))
		{
			ImageLoader.getInstance().displayImage(pp,profile,options);
		}
		else{
			pp = CommonHelper.imagesUrl+pp;
			ImageLoader.getInstance().displayImage(pp,profile,options);
		}
		
		layoutViews();
	 }
	
	private void layoutViews()
	{
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		int windowHeight = getResources().getDisplayMetrics().heightPixels;
		
		View mainContainer = findViewById(R.id.mainContainer);
		FrameLayout.LayoutParams mainContainerParams =(android.widget.FrameLayout.LayoutParams) mainContainer.getLayoutParams();
		// The container spans the full width and 700/1280 of the height, 1050 px on a 1920-pixel
		// screen.
		mainContainerParams.width = windowWidth * 720 / 720;
		mainContainerParams.height = windowHeight * 700 / 1280;
		
	// Radio Buttons Parameters
		View mRadioButtonCheating = findViewById(R.id.radioCheating);
		ViewGroup.LayoutParams radioCheatingParams = mRadioButtonCheating.getLayoutParams();
		// Each reason button is 44/1280 of the screen height, 66 px at 1920.
		radioCheatingParams.height = windowHeight * 44 / 1280;
	
		View mRadioButtonAbusing = findViewById(R.id.radioAbusing);
		ViewGroup.LayoutParams radioAbusingParams = mRadioButtonAbusing.getLayoutParams();
		radioAbusingParams.height = windowHeight * 44 / 1280;
		
		View mRadioButtonIpp = findViewById(R.id.radioIpp);
		ViewGroup.LayoutParams radioIppParams = mRadioButtonIpp.getLayoutParams();
		radioIppParams.height = windowHeight * 44 / 1280;
		
		View mRadioButtonOther = findViewById(R.id.radioOther);
		ViewGroup.LayoutParams radioOtherParams = mRadioButtonOther.getLayoutParams();
		radioOtherParams.height = windowHeight * 44 / 1280;
		
		View backgroudImageHolder = (View) findViewById(R.id.backgroundImageHolder);
		FrameLayout.LayoutParams backgroudImageHolderParams = (android.widget.FrameLayout.LayoutParams) backgroudImageHolder.getLayoutParams();
		backgroudImageHolderParams.topMargin = windowHeight * 10 / 1280;
		
		// TOP Portion
	
		View topContainer = findViewById(R.id.userDetailsContainer);
		LinearLayout.LayoutParams topContainerParams = (android.widget.LinearLayout.LayoutParams) topContainer.getLayoutParams();
		topContainerParams.topMargin = windowHeight * 120 / 1280;
		topContainerParams.bottomMargin = windowHeight * 10 / 1280;
		
		View topleftContainer = findViewById(R.id.userPictureContainer);
		LinearLayout.LayoutParams topLeftContainerParams = (LinearLayout.LayoutParams) topleftContainer.getLayoutParams();
		topLeftContainerParams.rightMargin = windowWidth * 20 / 1280;
		
		
		View profilePictureBackBord = (View) findViewById(R.id.UserProfileBG);
		LinearLayout.LayoutParams pictureBackGroudParams = (android.widget.LinearLayout.LayoutParams) profilePictureBackBord.getLayoutParams();
		// The picture frame is square at 145/1280 of the height (217 px at 1920, truncated) and
		// the picture inside is 120/1280 (180 px), leaving a border.
		int width = windowHeight * 145 / 1280;
		pictureBackGroudParams.height = width;
		pictureBackGroudParams.width = width;
		
		RelativeLayout.LayoutParams userPictureParams = (RelativeLayout.LayoutParams) profile.getLayoutParams();
		int pictureLength = windowHeight * 120 / 1280;
		userPictureParams.height = pictureLength;
		userPictureParams.width = pictureLength;
		
		// Middle Portion
		
		View middleContainer = findViewById(R.id.messageContainer);
		LinearLayout.LayoutParams middleContainerParams = (android.widget.LinearLayout.LayoutParams) middleContainer.getLayoutParams();
		middleContainerParams.topMargin = windowHeight * 20 / 1280;
		
		RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) edt.getLayoutParams();
		int messageHeight = windowHeight * 150 / 1280;
		// The message box keeps a 480:150 width-to-height ratio, so at 1920 high it is 225 tall
		// and 720 wide.
		messageParams.width = messageHeight * 480 / 150;
		messageParams.height = messageHeight;
		messageParams.leftMargin = windowWidth * 10 / 720;
		edt.setPadding(windowWidth * 10 / 720, windowHeight * 10 / 1280, windowWidth * 10 / 720, windowWidth * 10 / 1280);
				
		// Bottom Portion
		
		RelativeLayout.LayoutParams submitButtonParams = (RelativeLayout.LayoutParams) btncomplain.getLayoutParams();
		int submitButtonHeight = windowHeight * 60 / 1280;
		submitButtonParams.height = submitButtonHeight;
		// The submit button keeps a 176:60 ratio: 90 high and 264 wide at 1920.
		submitButtonParams.width = submitButtonHeight * 176 / 60;
		FrameLayout.LayoutParams blueTitleParams = (android.widget.FrameLayout.LayoutParams) txtTitle.getLayoutParams();
		int blueTitleHeight = windowHeight * 81 / 1280;
		// Title proportions of 479:81 give 121 x 715 at 1920 high.
		blueTitleParams.width = blueTitleHeight * 479 / 81;
		blueTitleParams.height = blueTitleHeight;
		txtTitle.setPadding(0, (windowHeight * 8/1280), 0, 0);
		
		FrameLayout.LayoutParams closeParams = (android.widget.FrameLayout.LayoutParams) back.getLayoutParams();
		closeParams.height = windowHeight * 81/1280;
		closeParams.width = windowHeight * 81/1280;
		closeParams.topMargin = windowHeight * 10/1280;
		
		txtTitle.setText("Report User");
		txtTitle.setTypeface(Login.appTypeface);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		
		
		}
	
	public float scaleHeight(int height){
		int windowHeight = getResources().getDisplayMetrics().heightPixels;
		// The product is divided as integers before the cast, so fractions are dropped: 30 on a
		// 1000-pixel screen gives 30000/1280 = 23, not 23.4.
		return (float)(height * windowHeight/1280);		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncomplain:
			try {
				// Trimming makes spaces-only input count as empty: the box is cleared and a popup
				// asks for text instead of sending.
				String msg = "" + edt.getText().toString();
				msg = msg.trim();
				// The reason sent is the text of whichever radio button is checked in the group.
				int selected = rg.getCheckedRadioButtonId();
				rb = (RadioButton)findViewById(selected);
				if(msg.length() > 0){
					JSONObject userData = new JSONObject();		
					userData.put("oid", targetId);
					userData.put("det", "Android");
					userData.put("msg", msg);
					userData.put("reason", rb.getText());
					JSONObject reqObj = new JSONObject();
					reqObj.put("data", userData);
					reqObj.put("en", "COMPLAINT");
					// Once the "COMPLAINT" request is emitted the screen closes; any exception in
					// this block is printed and the screen stays open.
					SocketActivity.emitEvent("req", reqObj);
					finish();
				}
				else {
					edt.setText("");
					SPreferenceManager.showPopup(Activity_Complain.this, "Write your message!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
	}
	

}
