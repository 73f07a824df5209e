/*
 * Shows a fixed panel announcing three features, each with an icon, a title and a description,
 * under a ribbon and with a close button. onCreate sets the layout, then initViews looks up the
 * views and calls layoutViews. layoutViews sizes everything from screen height, looks up the two
 * divider images, and sets all texts and fonts. Closing posts message 1316 to home.mainHandler
 * when that handler exists, then finishes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen introducing the new game features.
 */
public class NewFutures extends Activity implements View.OnClickListener 
{
	TextView worldTourTitle, worldTourDesc;
	TextView friendsTitle, friendsDesc;
	TextView questsTitle, questsDesc;
	TextView ribbonText;

	ImageView worldTourIcon, friendsIcon, questsIcon, closeButton;
	/**
	 * Looked up in layoutViews rather than initViews, so both are null until layoutViews has run
	 * once.
	 */
	ImageView firstDivider, secondDivider;

	private void initViews() 
	{

		worldTourTitle = (TextView) findViewById(R.id.txtworldtourtitle);
		worldTourDesc = (TextView) findViewById(R.id.txtworldtourdis);

		friendsTitle = (TextView) findViewById(R.id.txtfriendstitle);
		friendsDesc = (TextView) findViewById(R.id.txtfriendsdis);

		questsTitle = (TextView) findViewById(R.id.txtqueststitle);
		questsDesc = (TextView) findViewById(R.id.txtquestsdis);

		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);

		worldTourIcon = (ImageView) findViewById(R.id.icnworldtour);
		questsIcon = (ImageView) findViewById(R.id.icnquests);
		friendsIcon = (ImageView) findViewById(R.id.icnfriends);

		closeButton = (ImageView) findViewById(R.id.imgclose);

		closeButton.setOnClickListener(this);

		// Must follow the lookups above, since layoutViews reads every field set here.
		layoutViews();

	}

	/**
	 * Converts a design value at 1280-pixel height to screen pixels with integer division; 20
	 * becomes 30 at 1920 pixels and 22 becomes 33.
	 */
	public int scaleToScreen(int val)
	{
		int height = (int) getResources().getDisplayMetrics().heightPixels;
		val = ( val * height )/1280;
		return val;
	}

	public void layoutViews()
	{
		int width = (int) getResources().getDisplayMetrics().widthPixels;
		int height = (int) getResources().getDisplayMetrics().heightPixels;

		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();
		// At 1280 pixels the frame is 720 wide by 550 high; at 1920 pixels it is 825 high and
		// 825*720/550 = 1080 wide.
		int hF = (550 * height)/1280;
		flp.width = (hF * 720)/550; 
		flp.height = hF;  

		RelativeLayout.LayoutParams icon1params = (RelativeLayout.LayoutParams) worldTourIcon.getLayoutParams();
		// All three icons share one height h with a 135:126 width, e.g. 189 high and 202 wide at
		// 1920 pixels.
		int h = (126 * height)/1280;
		icon1params.width = (h * 135)/126 ;
		icon1params.height = h;  
		icon1params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams icon2params = (RelativeLayout.LayoutParams) friendsIcon.getLayoutParams();
		icon2params.width = (h * 135)/126 ;
		icon2params.height = h;  
		icon2params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams icon3params = (RelativeLayout.LayoutParams) questsIcon.getLayoutParams();
		icon3params.width = (h * 135)/126 ;
		icon3params.height = h;  
		icon3params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams txt1Params = (RelativeLayout.LayoutParams) worldTourTitle.getLayoutParams();
		// The titles and, below them, all three descriptions take the same width, 200 at 1280
		// pixels, so the columns line up; only the titles get a fixed height.
		int hTxt = (51 * height)/1280;
		txt1Params.width = (hTxt * 200)/51;
		txt1Params.height = hTxt;  
		txt1Params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams txt2Params = (RelativeLayout.LayoutParams) friendsTitle.getLayoutParams();
		txt2Params.width = (hTxt * 200)/51;
		txt2Params.height = hTxt;  
		txt2Params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams txt3Params = (RelativeLayout.LayoutParams) questsTitle.getLayoutParams();
		txt3Params.width = (hTxt * 200)/51;
		txt3Params.height = hTxt;  
		txt3Params.topMargin = (20 * height)/1280;

		RelativeLayout.LayoutParams dis1params = (RelativeLayout.LayoutParams) worldTourDesc.getLayoutParams();
		dis1params.width = (hTxt * 200)/51;

		RelativeLayout.LayoutParams dis3params = (RelativeLayout.LayoutParams) questsDesc.getLayoutParams();
		dis3params.width = (hTxt * 200)/51;

		RelativeLayout.LayoutParams dis2params = (RelativeLayout.LayoutParams) friendsDesc.getLayoutParams();
		dis2params.width = (hTxt * 200)/51;

		FrameLayout.LayoutParams flp1 = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		int hRi = (81 * height)/1280;
		flp1.width = (hRi * 479)/81;
		flp1.height = hRi;  
		// The negative margin shifts the ribbon upward by 20 pixels at 1280-pixel height and by 30
		// at 1920.
		flp1.topMargin = (-20 * height)/1280;

		ribbonText.setPadding(0, (5 * height)/1280, 0, 0);

		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.height = (80 * height)/1280;
		closeParams.width = closeParams.height;
		closeParams.topMargin = (-20 * height)/1280;

		firstDivider = (ImageView) findViewById(R.id.line1);
		LinearLayout.LayoutParams linLParams = (LinearLayout.LayoutParams) firstDivider.getLayoutParams();
		hRi = (331 * height)/1280;
		// Dividers are 331 design pixels high and 2 wide, so at 1280 pixels (331*2)/331 = 2; their
		// side margins scale with screen width over a 720-pixel reference.
		linLParams.width = (hRi * 2)/331;
		linLParams.height = hRi;  
		linLParams.leftMargin = (4 * width)/720;
		linLParams.rightMargin = (4 * width)/720;

		secondDivider = (ImageView) findViewById(R.id.line2);
		LinearLayout.LayoutParams linLParams2 = (LinearLayout.LayoutParams) secondDivider.getLayoutParams();
		hRi = (331 * height)/1280;
		linLParams2.width = (hRi * 2)/331;
		linLParams2.height = hRi;  
		linLParams2.leftMargin = (4 * width)/720;
		linLParams2.rightMargin = (4 * width)/720;

		// The worldTour views show BUDDIES, the friends views CHAT and the quests views MAGIC.
		worldTourDesc.setText("Separate Buddies Hub");

		questsDesc.setText("Send Magic to your Friends or Buddies.");

		friendsDesc.setText("Message or Chat with players all around the world.");

		friendsTitle.setText("CHAT");
		worldTourTitle.setText("BUDDIES");
		questsTitle.setText("MAGIC");

		ribbonText.setText("New Exciting Features");
		
		worldTourTitle.setTypeface(Login.appTypeface);
		friendsTitle.setTypeface(Login.appTypeface);
		questsTitle.setTypeface(Login.appTypeface);
		
		worldTourDesc.setTypeface(Login.appTypeface);
		questsDesc.setTypeface(Login.appTypeface);
		friendsDesc.setTypeface(Login.appTypeface);
		ribbonText.setTypeface(Login.appTypeface);


		worldTourDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		questsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		friendsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

		worldTourTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		friendsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		questsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));

		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imgclose:
			Message m = new Message();
			// Message 1316 goes to home.mainHandler only when that handler exists; the screen
			// closes either way.
			m.what = 1316;
			if (home.mainHandler != null) 
			{
				home.mainHandler.sendMessage(m);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfuture);
		initViews();
		// Registers after initViews, once every view has been sized and filled.
		SocketActivity.setActivity(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		SocketActivity.setActivity(this);
	}
}
