/*
 * Shows the daily bonus screen: five day rows, each with a claim mark, a magic amount and a
 * free-play time, plus a collect button and a close button. onCreate binds the views, sends a DBI
 * request through SocketActivity, sizes the layout against a 720x1280 reference and shows a wait
 * dialog. The reply arrives as message 233 on the static handler, which onResume registers with
 * the socket connection; the handler parses the JSON, fills the rows and enables or dims the
 * collect button. Collecting emits a CFDM request and notifies home.mainHandler before finishing,
 * while closing may forward message 1316 to the same handler.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener; bindViews registers it on the close image and the
 * collect button, and onClick tells them apart by view ID.
 */
public class Activity_DailyReward extends Activity implements View.OnClickListener{

	SocketActivity connection;
	/**
	 * These six arrays run in parallel: index i holds the views of day i+1 in each one. bindViews
	 * fills them, and scaleLayout and the handler read them.
	 */
	RelativeLayout[] planContainers;
	ImageView[] claimImages;
	ImageView[] magicIcons;
	TextView[] dayLabels;
	TextView[] hourDetails;
	TextView[] freeMagicTexts;
	TextView collectButton;
	TextView bonusMessage;
	TextView titleText;
	ImageView closeButton;
	ImageView dailyRewardImage;
	TextView doubleOfferText;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it outlives this instance. onResume rebuilds it only when it is null and then
	 * passes it to connection.setHandler.
	 */
	public static Handler handler;
	/**
	 * Set from the "index" extra in onCreate, or 1 when the extras can't be read. On close,
	 * message 1316 is forwarded only when this is 1.
	 */
	int index=0;
	int callNext=0;
	/**
	 * Uses the single progressDialog that onCreate creates, and dismissProgress closes that same
	 * instance, so both must run after onCreate.
	 */
	private void showWaitDialog(String message) {		
		CommonHelper.showDialog(Activity_DailyReward.this, progressDialog, message);		
	}
	/**
	 * Every size is scaled from a 720x1280 reference. Widths and horizontal margins scale by
	 * deviceWidth/720, heights and vertical margins by deviceHeight/1280, and most widths then
	 * follow from their height by the asset's aspect ratio. It must run after bindViews, because
	 * it reads the bound view fields and arrays.
	 */
	private void scaleLayout(){

		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;

		View mainContainer = findViewById(R.id.mainContainer);
		ViewGroup.LayoutParams mainContainerLP = mainContainer.getLayoutParams();
		// (720*w)/720 gives the full device width. The height takes 660/1280 of the screen, for
		// example 990 px on a screen 1920 px tall.
		mainContainerLP.width = ( ( 720 * deviceWidth ) / 720 );
		mainContainerLP.height = ( ( 660 * deviceHeight ) / 1280 );

		RelativeLayout layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
		RelativeLayout.LayoutParams imageDailyRewardIP = (RelativeLayout.LayoutParams) dailyRewardImage.getLayoutParams();
		// On a screen 1920 px tall, imageWidth is 375 and imageHeight is 375*262/250 = 393, and
		// the larger value goes to the layout width.
		int imageWidth= ( (  250 *deviceHeight ) / 1280 );
		int imageHeight=(imageWidth*262)/250;
		imageDailyRewardIP.width =imageHeight;
		imageDailyRewardIP.height =imageWidth;

		View containerPlan = findViewById(R.id.AllPlanContainer);
		RelativeLayout.LayoutParams containerPlanLP = (RelativeLayout.LayoutParams) containerPlan.getLayoutParams();
		containerPlanLP.topMargin = ( ( 40 * deviceHeight ) / 1280 );

		doubleOfferText.setPadding(( 23 * deviceWidth ) / 720 , 0, ( 23 * deviceWidth ) / 720 , 0);

		RelativeLayout.LayoutParams Dw_Top_AL = (RelativeLayout.LayoutParams) doubleOfferText.getLayoutParams();
		int height = (  82 * deviceHeight ) / 1280;
		int width = (  160 * height) / 82;
		Dw_Top_AL.height = height ;
		Dw_Top_AL.width = width;
		Dw_Top_AL.leftMargin = ( ( 4 * deviceWidth ) / 720 );
		Dw_Top_AL.topMargin = ( ( 100 * deviceHeight ) / 1280 );

		// Each of the five day blocks gets the same steps. The first is a 117:161 container, for
		// example 241 px tall and 175 px wide on a screen 1920 px tall, with integer division
		// truncating each step.
		LinearLayout.LayoutParams objContLP = (LinearLayout.LayoutParams) planContainers[0].getLayoutParams();
		int iHeight = (  161 * deviceHeight ) / 1280;
		int iWidth = (  117 * iHeight) / 161;
		objContLP.height = iHeight;
		objContLP.width = iWidth;

		RelativeLayout.LayoutParams objClaim = (RelativeLayout.LayoutParams) claimImages[0].getLayoutParams();
		int iClaimHeight = (  56 * deviceHeight ) / 1280;
		int iClaimWidth = (  65 * iClaimHeight) / 56;
		objClaim.height = iClaimHeight;
		objClaim.width = iClaimWidth;
		// The negative margins pull the claim mark slightly past the container's top-left corner.
		// The minus applies before the division, so 3*1920 gives -5760/1280 = -4 px.
		objClaim.leftMargin = ( - (3 * deviceWidth ) / 720 );
		objClaim.topMargin = ( - (3 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objDayText = (RelativeLayout.LayoutParams) dayLabels[0].getLayoutParams();
		objDayText.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objTimeText = (RelativeLayout.LayoutParams) hourDetails[0].getLayoutParams();
		objTimeText.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicIcon = (RelativeLayout.LayoutParams) magicIcons[0].getLayoutParams();
		int iMagicHeight = (  62 * deviceHeight ) / 1280;
		int iMagicWidth = (  64 * iMagicHeight) / 62;
		objMagicIcon.height = iMagicHeight;
		objMagicIcon.width = iMagicWidth;
		objMagicIcon.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicText = (RelativeLayout.LayoutParams) freeMagicTexts[0].getLayoutParams();
		objMagicText.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		LinearLayout.LayoutParams objContLP1 = (LinearLayout.LayoutParams) planContainers[1].getLayoutParams();
		int iHeight1 = (  161 * deviceHeight ) / 1280;
		int iWidth1 = (  117 * iHeight1) / 161;
		objContLP1.height = iHeight1;
		objContLP1.width = iWidth1;

		RelativeLayout.LayoutParams objClaim1 = (RelativeLayout.LayoutParams) claimImages[1].getLayoutParams();
		iClaimHeight = (  56 * deviceHeight ) / 1280;
		iClaimWidth = (  65 * iClaimHeight) / 56;
		objClaim1.height = iClaimHeight;
		objClaim1.width = iClaimWidth;
		objClaim1.leftMargin = ( - (3 * deviceWidth ) / 720 );
		objClaim1.topMargin = ( - (3 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objDayText1 = (RelativeLayout.LayoutParams) dayLabels[1].getLayoutParams();
		objDayText1.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objTimeText1 = (RelativeLayout.LayoutParams) hourDetails[1].getLayoutParams();
		objTimeText1.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicIcon1 = (RelativeLayout.LayoutParams) magicIcons[1].getLayoutParams();
		iMagicHeight = (  62 * deviceHeight ) / 1280;
		iMagicWidth = (  64 * iMagicHeight) / 62;
		objMagicIcon1.height = iMagicHeight;
		objMagicIcon1.width = iMagicWidth;
		objMagicIcon1.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicText1 = (RelativeLayout.LayoutParams) freeMagicTexts[1].getLayoutParams();
		objMagicText1.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		//Third
		LinearLayout.LayoutParams objContLP2 = (LinearLayout.LayoutParams) planContainers[2].getLayoutParams();
		int iHeight2 = (  161 * deviceHeight ) / 1280;
		int iWidth2 = (  117 * iHeight2) / 161;
		objContLP2.height = iHeight2;
		objContLP2.width = iWidth2;

		RelativeLayout.LayoutParams objClaim2 = (RelativeLayout.LayoutParams) claimImages[2].getLayoutParams();
		iClaimHeight = (  56 * deviceHeight ) / 1280;
		iClaimWidth = (  65 * iClaimHeight) / 56;
		objClaim2.height = iClaimHeight;
		objClaim2.width = iClaimWidth;
		objClaim2.leftMargin = ( - (3 * deviceWidth ) / 720 );
		objClaim2.topMargin = ( - (3 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objDayText2 = (RelativeLayout.LayoutParams) dayLabels[2].getLayoutParams();
		objDayText2.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objTimeText2 = (RelativeLayout.LayoutParams) hourDetails[2].getLayoutParams();
		objTimeText2.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicIcon2 = (RelativeLayout.LayoutParams) magicIcons[2].getLayoutParams();
		iMagicHeight = (  62 * deviceHeight ) / 1280;
		iMagicWidth = (  64 * iMagicHeight) / 62;
		objMagicIcon2.height = iMagicHeight;
		objMagicIcon2.width = iMagicWidth;
		objMagicIcon2.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicText2 = (RelativeLayout.LayoutParams) freeMagicTexts[2].getLayoutParams();
		objMagicText2.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		//fourth
		LinearLayout.LayoutParams objContLP3 = (LinearLayout.LayoutParams) planContainers[3].getLayoutParams();
		int iHeight3 = (  161 * deviceHeight ) / 1280;
		int iWidth3 = (  117 * iHeight3) / 161;
		objContLP3.height = iHeight3;
		objContLP3.width = iWidth3;

		RelativeLayout.LayoutParams objClaim3 = (RelativeLayout.LayoutParams) claimImages[3].getLayoutParams();
		iClaimHeight = (  56 * deviceHeight ) / 1280;
		iClaimWidth = (  65 * iClaimHeight) / 56;
		objClaim3.height = iClaimHeight;
		objClaim3.width = iClaimWidth;
		objClaim3.leftMargin = ( - (3 * deviceWidth ) / 720 );
		objClaim3.topMargin = ( - (3 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objDayText3 = (RelativeLayout.LayoutParams) dayLabels[3].getLayoutParams();
		objDayText3.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objTimeText3 = (RelativeLayout.LayoutParams) hourDetails[3].getLayoutParams();
		objTimeText3.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicIcon3 = (RelativeLayout.LayoutParams) magicIcons[3].getLayoutParams();
		iMagicHeight = (  62 * deviceHeight ) / 1280;
		iMagicWidth = (  64 * iMagicHeight) / 62;
		objMagicIcon3.height = iMagicHeight;
		objMagicIcon3.width = iMagicWidth;
		objMagicIcon3.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicText3 = (RelativeLayout.LayoutParams) freeMagicTexts[3].getLayoutParams();
		objMagicText3.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		//fifth
		LinearLayout.LayoutParams objContLP4 = (LinearLayout.LayoutParams) planContainers[4].getLayoutParams();
		int iHeight4 = (  161 * deviceHeight ) / 1280;
		int iWidth4 = (  117 * iHeight4) / 161;
		objContLP4.height = iHeight4;
		objContLP4.width = iWidth4;

		RelativeLayout.LayoutParams objClaim4 = (RelativeLayout.LayoutParams) claimImages[4].getLayoutParams();
		iClaimHeight = (  56 * deviceHeight ) / 1280;
		iClaimWidth = (  65 * iClaimHeight) / 56;
		objClaim4.height = iClaimHeight;
		objClaim4.width = iClaimWidth;
		objClaim4.leftMargin = ( - (3 * deviceWidth ) / 720 );
		objClaim4.topMargin = ( - (3 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objDayText4 = (RelativeLayout.LayoutParams) dayLabels[4].getLayoutParams();
		objDayText4.topMargin = ( ( 10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objTimeText4 = (RelativeLayout.LayoutParams) hourDetails[4].getLayoutParams();
		objTimeText4.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicIcon4 = (RelativeLayout.LayoutParams) magicIcons[4].getLayoutParams();
		iMagicHeight = (  62 * deviceHeight ) / 1280;
		iMagicWidth = (  64 * iMagicHeight) / 62;
		objMagicIcon4.height = iMagicHeight;
		objMagicIcon4.width = iMagicWidth;
		objMagicIcon4.topMargin = ( ( 1 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objMagicText4 = (RelativeLayout.LayoutParams) freeMagicTexts[4].getLayoutParams();
		objMagicText4.topMargin = ( ( 10 * deviceHeight ) / 1280 );


		RelativeLayout.LayoutParams objCollectLP = (RelativeLayout.LayoutParams) collectButton.getLayoutParams();
		int iCollectHeight = (  63 * deviceHeight ) / 1280;
		int iCollectWidth = (  188 * iCollectHeight) / 63;
		objCollectLP.height = iCollectHeight;
		objCollectLP.width = iCollectWidth;

		RelativeLayout.LayoutParams objTitleLP = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		int iTitleHeight = (  81 * deviceHeight ) / 1280;
		int iTitleWidth = (  479 * iTitleHeight) / 81;
		objTitleLP.height = iTitleHeight;
		objTitleLP.width = iTitleWidth;
		// The negative top margin lifts the title by 10/1280 of the screen height, for example 15
		// px on a screen 1920 px tall.
		objTitleLP.topMargin = ( - (10 * deviceHeight ) / 1280 );

		RelativeLayout.LayoutParams objCloseLP = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		int iCloseHeight = (  68 * deviceHeight ) / 1280;
		int iCloseWidth = (  66 * iCloseHeight) / 68;
		objCloseLP.height =iCloseHeight;
		objCloseLP.width = iCloseWidth;

		// Text sizes are given in raw pixels, so they follow the same height scaling as the views
		// and ignore the system font scale.
		bonusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleTextSize(25));
		bonusMessage.setTypeface(Login.appTypeface);

		// The fixed bound of five matches the length of the arrays allocated in bindViews.
		for(int i=0;i<5;i++)
		{
			dayLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleTextSize(18));
			dayLabels[i].setTypeface(Login.appTypeface);
			hourDetails[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleTextSize(14));
			hourDetails[i].setTypeface(Login.appTypeface);
			freeMagicTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleTextSize(18));
			freeMagicTexts[i].setTypeface(Login.appTypeface);
		}

		collectButton.setTypeface(Login.appTypeface);
		collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleLargeTextSize(24));
		doubleOfferText.setTypeface(Login.appTypeface);
		doubleOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleLargeTextSize(15));
		titleText.setTypeface(Login.appTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleLargeTextSize(25));
	}

	/**
	 * Builds the static handler on the looper of the calling thread. onCreate and onResume call it
	 * on the main thread, so the view updates inside run there. Returning false passes each
	 * message on to the Handler's own default handleMessage, which does nothing.
	 */
	private void initHandler() {

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 233: daily bonus info received from the server
				if(msg.what==233)
				{
					DebugLog.log("Activity_DailyReward", "DBI:::"+ msg.obj.toString());
					// The dialog is dismissed before parsing, so a malformed reply still clears
					// the wait dialog that onCreate shows.
					dismissProgress();
					int claim=0;
					int magicMulti=0;
					try
					{
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("slot");
						int nextDay=jsonObject.getJSONObject("data").getInt("td");
						// An "ibc" of 0 keeps the button enabled and leaves claim at 0. Any other
						// value disables the button, dims it to half alpha and sets claim to 1,
						// which later decides the mark on the current day.
						if(jsonObject.getJSONObject("data").getInt("ibc")==0)
						{
							claim=0;
							collectButton.setEnabled(true);
							collectButton.setAlpha(1f);
						}
						else
						{
							claim=1;
							collectButton.setEnabled(false);
							collectButton.setAlpha(0.5f);
						}
						// The offer banner is shown only when "double" has a "multi" key; for
						// example, multi 2 turns the template into "You get 2X magic free!...". If
						// the "double" object is missing, getJSONObject throws, and the catch
						// skips filling every row.
						if(jsonObject.getJSONObject("data").getJSONObject("double").has("multi")==true)
						{
							magicMulti=jsonObject.getJSONObject("data").getJSONObject("double").getInt("multi");
							doubleOfferText.setVisibility(View.VISIBLE);
							String msg1="You get <m> magic free!...";
							msg1=msg1.replace("<m>", magicMulti+"X");
							doubleOfferText.setText(msg1);
						}
						else
						{
							magicMulti=0;
						}
						// The slot array is indexed against the five bound rows, so it may hold at
						// most five entries.
						for(int i=0;i<jsonArray.length();i++)
						{
							// With a multiplier, the amount gets a prefix: multi 2 and m 50 give
							// "2* 50 Magic". Without one, the text is just "50 Magic".
							if(magicMulti==0)
								freeMagicTexts[i].setText(jsonArray.getJSONObject(i).getInt("m")+" Magic");
							else
								freeMagicTexts[i].setText(magicMulti+"* "+jsonArray.getJSONObject(i).getInt("m")+" Magic");

							// "t" is in minutes. A value of 0 blanks the row, and 120 becomes "2H
							// Free Play" through formatTime.
							int meniute=jsonArray.getJSONObject(i).getInt("t");
							dayLabels[i].setText("Day "+(i+1));
							if(meniute==0)
								hourDetails[i].setText("");
							else
							{
								String msg1="<t>h Free Play";
								msg1=msg1.replace("<t>h", formatTime(meniute));
								hourDetails[i].setText(msg1);
							}
							// Rows before nextDay-1 always show the claim mark, the row at
							// nextDay-1 shows it only when claim is 1, and later rows hide it. For
							// nextDay 3 and claim 0, days 1 and 2 are marked and days 3 to 5 are
							// not.
							if(nextDay>i)
							{
								if(nextDay-1==i)
								{
									if(claim==1)
										claimImages[i].setVisibility(View.VISIBLE);
									else
										claimImages[i].setVisibility(View.INVISIBLE);
								}
								else
								{
									claimImages[i].setVisibility(View.VISIBLE);
								}
							}else{
								claimImages[i].setVisibility(View.INVISIBLE);
							}

							// Only the row for day nextDay gets the selected background, and the
							// other rows keep the background from the layout. A nextDay of 0
							// matches no row.
							if(i==nextDay-1)
							{
								planContainers[i].setBackgroundResource(R.drawable.magicbackgrounddwsel);
							}
						}

					}
					catch (Exception e) {
						// A JSON or parse failure is only printed, and any rows already filled
						// stay as they are.
						e.printStackTrace();
					}
				}
				else if(msg.what==1888)
				{
					// 1888 shows "Reconnecting..." in the same dialog, and 1889 dismisses it.
					showReconnecting();
				}
				else if(msg.what==1889)
				{
					dismissProgress();
				}
				return false;
			}
		});
	}
	private void showReconnecting() {
		showWaitDialog("Reconnecting...");
	}
	private void dismissProgress() {

		CommonHelper.dismissDialog(progressDialog);
	}
	/**
	 * The method multiplies before dividing and uses int arithmetic, so the result is a whole
	 * number: 25 on a screen 1920 px tall gives 48000/1280 = 37, returned as 37.0.
	 */
	public float scaleTextSize(int pixel)
	{
		int sacleHeight = getResources().getDisplayMetrics().heightPixels;

		return (float) (( sacleHeight * pixel ) / 1280);
	}
	/**
	 * Allocates the six five-element arrays and looks up each day's views by ID. It must follow
	 * setContentView, because findViewById searches that layout. It also registers the two click
	 * targets and sets the fixed texts.
	 */
	public void bindViews()
	{
		planContainers=new RelativeLayout[5];
		claimImages=new ImageView[5];
		magicIcons=new ImageView[5];
		dayLabels=new TextView[5];
		hourDetails=new TextView[5];
		freeMagicTexts=new TextView[5];
		closeButton=(ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		planContainers[0]=(RelativeLayout)findViewById(R.id.planContainer1);
		planContainers[1]=(RelativeLayout)findViewById(R.id.planContainer2);
		planContainers[2]=(RelativeLayout)findViewById(R.id.planContainer3);
		planContainers[3]=(RelativeLayout)findViewById(R.id.planContainer4);
		planContainers[4]=(RelativeLayout)findViewById(R.id.planContainer5);
		claimImages[0]=(ImageView)findViewById(R.id.imgClaim1);
		claimImages[1]=(ImageView)findViewById(R.id.imgClaim2);
		claimImages[2]=(ImageView)findViewById(R.id.imgClaim3);
		claimImages[3]=(ImageView)findViewById(R.id.imgClaim4);
		claimImages[4]=(ImageView)findViewById(R.id.imgClaim5);
		magicIcons[0]=(ImageView)findViewById(R.id.icnMagicPlan);
		magicIcons[1]=(ImageView)findViewById(R.id.icnMagicPlan2);
		magicIcons[2]=(ImageView)findViewById(R.id.icnMagicPlan3);
		magicIcons[3]=(ImageView)findViewById(R.id.icnMagicPlan4);
		magicIcons[4]=(ImageView)findViewById(R.id.icnMagicPlan5);
		dayLabels[0]=(TextView)findViewById(R.id.txtDay1);
		dayLabels[1]=(TextView)findViewById(R.id.txtDay2);
		dayLabels[2]=(TextView)findViewById(R.id.txtDay3);
		dayLabels[3]=(TextView)findViewById(R.id.txtDay4);
		dayLabels[4]=(TextView)findViewById(R.id.txtDay5);
		hourDetails[0]=(TextView)findViewById(R.id.txtHourDetails1);
		hourDetails[1]=(TextView)findViewById(R.id.txtHourDetails2);
		hourDetails[2]=(TextView)findViewById(R.id.txtHourDetails3);
		hourDetails[3]=(TextView)findViewById(R.id.txtHourDetails4);
		hourDetails[4]=(TextView)findViewById(R.id.txtHourDetails5);
		freeMagicTexts[0]=(TextView)findViewById(R.id.txtFreeMagic1);
		freeMagicTexts[1]=(TextView)findViewById(R.id.txtFreeMagic2);
		freeMagicTexts[2]=(TextView)findViewById(R.id.txtFreeMagic3);
		freeMagicTexts[3]=(TextView)findViewById(R.id.txtFreeMagic4);
		freeMagicTexts[4]=(TextView)findViewById(R.id.txtFreeMagic5);
		collectButton=(TextView)findViewById(R.id.txtCollectClaimDR);
		collectButton.setOnClickListener(this);
		collectButton.setText("Collect Bonus");
		bonusMessage=(TextView)findViewById(R.id.txtDailyBonusMsg);
		bonusMessage.setText("Enter the game every day and get free rewards...");
		titleText=(TextView)findViewById(R.id.txtTitle);
		titleText.setText("Daily Bonus");
		dailyRewardImage=(ImageView)findViewById(R.id.imgDailyReward);
		doubleOfferText=(TextView)findViewById(R.id.txtDoubleOffer);

	}
	/**
	 * The computation is the same as in scaleTextSize, truncating to a whole pixel count before
	 * the cast to float.
	 */
	public float scaleLargeTextSize(int pixel)
	{
		int sacleHeight = getResources().getDisplayMetrics().heightPixels;

		return (float) (( sacleHeight * pixel ) / 1280);
	}
	/**
	 * Emits one "req" event with the payload {"data":{"userId":...},"en":"DBI"}, and the handler
	 * reads the reply as message 233. An exception while building or sending is only printed.
	 */
	public void sendDailyBonusRequest()
	{
		try
		{
			JSONObject jsonObject1=new JSONObject();										
			jsonObject1.put("userId", GameState.userId);									
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("data", jsonObject1);
			jsonObject.put("en", "DBI");									
			SocketActivity.emitEvent("req", jsonObject);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Values of 60 and above become whole hours with the remainder dropped, so 90 gives "1H".
	 * Values below 60 stay as minutes, so 45 gives "45M".
	 */
	public String formatTime(int minute)
	{
		if(minute>=60)						
			return (minute/60)+"H";
		else						
			return minute+"M";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgClose:
			DebugLog.log("Activity_DailyReward", "Index is --------------- " + index);
			// "callNext" is read from the intent again, not from the field. Message 1316 is sent
			// only when index is 1, the extra is present and equals 1, and home.mainHandler is
			// set; the activity finishes in every case.
			if(index == 1)
			{
				Intent intent=getIntent();
				if(intent.hasExtra("callNext")==true)
				{
					if(intent.getExtras().getInt("callNext") == 1)
					{
						Message msg=new Message();
						msg.what = 1316;
						if(home.mainHandler!=null)
						{
							home.mainHandler.sendMessage(msg);
						}
					}
				}
			}
			finish();
			break;

		case R.id.txtCollectClaimDR:
		{
			// Sends a CFDM request in the same envelope as sendDailyBonusRequest, posts 10550 with
			// obj true to home.mainHandler and clears dailyBonusPending. An exception at any step
			// skips the remaining steps, including finish.
			try {

				JSONObject jsonObject1=new JSONObject();										
				jsonObject1.put("userId",GameState.userId);									
				JSONObject jsonObject2=new JSONObject();
				jsonObject2.put("data", jsonObject1);
				jsonObject2.put("en", "CFDM");									
				SocketActivity.emitEvent("req", jsonObject2);
				Message imsg=new Message();
				imsg.what=10550;
				imsg.obj=true;
				SPreferenceManager.dailyBonusPending = false;
				home.mainHandler.sendMessage(imsg);
				collectButton.setClickable(false);
				collectButton.setAlpha(0.5f);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews and scaleLayout, because both look up views in
		// it.
		setContentView(R.layout.act_dailyreward);
		SocketActivity.setActivity(this);
		
		// getExtras returns null when no extras were passed, and the catch then sets index to 1
		// and callNext to 0. A key that is missing from existing extras reads as 0 instead.
		try {
			Intent intent=getIntent();
			index = intent.getExtras().getInt("index");
			callNext = intent.getExtras().getInt("callNext");
		} catch (Exception e) {
			index  = 1;
			callNext = 0;
			e.printStackTrace();
		}
		
		
		progressDialog = CommonHelper.createLoadingDialog(this);
		connection = new SocketActivity();
		// The handler exists before the request is sent, and onResume, which runs after onCreate,
		// registers it with connection. The dialog shown last is dismissed by message 233 or 1889.
		initHandler();
		bindViews();
		sendDailyBonusRequest();
		scaleLayout();
		showWaitDialog("Please wait...");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the static handler only if it was cleared. It then points the static activity
		// and the SocketActivity instance at this screen and registers the handler with that
		// instance.
		if (handler == null) {
			initHandler();
		}
		SocketActivity.setActivity(Activity_DailyReward.this);
		connection.context = Activity_DailyReward.this;
		connection.activity = Activity_DailyReward.this;
		connection.setHandler(handler);
	}



}
