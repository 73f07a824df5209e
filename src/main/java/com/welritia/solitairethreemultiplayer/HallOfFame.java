/*
 * Shows the hall-of-fame leaderboard, switching between a global and a national scope and between
 * the player's own position and the top players. Every selection sends an "HOF" request over the
 * socket and shows a loader. The reply arrives as message 114 on the static hallHandler, which
 * reads the array named by watchMode from the response and rebuilds the list adapter. The handler
 * is created when it is null in onCreate or onResume, attached to the SocketActivity client in
 * onResume, and cleared in onDestroy.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.HallOfFameAdapter;
import adapters.LuckyDrawItem;
import utils.DebugLog;

public class HallOfFame extends Activity implements OnClickListener {

	private TextView txtTitle, Top5Players, yourPosition;
	private RelativeLayout mainContainer, backgroundHolder;
	private ImageView btnClose, imgUp;
	private LinearLayout gridOptions,ContainerSwitcher;
	private Button btnGlobal, btnNational;
	private static ListView playersGrid;
	private ProgressDialog progressDialog;
	public static Handler hallHandler;
	/**
	 * Used as the key into the response's "data" object: "user" for the player's own position,
	 * "top" for the top players.
	 */
	private String watchMode = "user";

	private ArrayList<LuckyDrawItem> nationalItemsList = new ArrayList<LuckyDrawItem>();
	private ArrayList<LuckyDrawItem> globalItemsList = new ArrayList<LuckyDrawItem>();
	private ArrayList<LuckyDrawItem> top5ItemsList = new ArrayList<LuckyDrawItem>();
	private ArrayList<LuckyDrawItem> locaItemsList  = new ArrayList<LuckyDrawItem>();
	/**
	 * positionItemsList is cleared and refilled on each 114 response, and then handed to a new
	 * adapter.
	 */
	private ArrayList<LuckyDrawItem> positionItemsList  = new ArrayList<LuckyDrawItem>();

	SocketActivity client;
	private int currentIndex = 0;

	private void findViews() {
		
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
		btnGlobal = (Button) findViewById(R.id.btnGlobal);
		btnNational = (Button) findViewById(R.id.btnNational);
		playersGrid = (ListView) findViewById(R.id.playersGrid);
		ContainerSwitcher = (LinearLayout) findViewById(R.id.ContainerSwitcher);
		Top5Players = (TextView) findViewById(R.id.Top5Players);
		imgUp = (ImageView) findViewById(R.id.imgUp);
		yourPosition = (TextView) findViewById(R.id.yourPosition);
		
	}

	private void SetClickListeners() {
		btnGlobal.setOnClickListener(this);
		btnNational.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		Top5Players.setOnClickListener(this);
		yourPosition.setOnClickListener(this);
	}

	/**
	 * Sizes are scaled from a 1280x720 pixel reference. Both container dimensions come from the
	 * screen height: with a height of 1920 the container is 1050 wide and 1350 tall.
	 */
	private void setLayoutsSizes() {
		int height = getResources().getDisplayMetrics().heightPixels;
		int width = getResources().getDisplayMetrics().widthPixels;

		ViewGroup.LayoutParams containerParam = mainContainer.getLayoutParams();
		containerParam.width = (height * 700) / 1280;
		containerParam.height = (height * 900) / 1280;

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backgroundHolder
				.getLayoutParams();
		param.topMargin = (height * 10) / 1280;

		backgroundHolder
				.setPadding((width * 40) / 720, (height * 80) / 1280,
						(width * 40) / 720, (height * 70) / 1280);

		param = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
		param.height = (height * 81) / 1280;
		param.width = (param.height * 479) / 81;

		txtTitle.setPadding(0, (height * 8) / 1280, 0, 0);

		param = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		param.height = (height * 68) / 1280;
		param.width = (param.height * 67) / 68;

		param = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
		param.height = (height * 90) / 1280;
		param.width = (param.height * 440) / 90;
		gridOptions.setPadding((width * 6) / 720, (height * 4) / 1280,
				(width * 6) / 720, (height / 10) / 1280);

		 RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)ContainerSwitcher.getLayoutParams();
		 param5.topMargin =  (height * 20) / 1280;
		 param5.height =  (height * 90) / 1280;
		 
		 // Top5Players is given the same LayoutParams object as yourPosition, so the two tabs
		 // always share height and margins.
		 LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams)yourPosition.getLayoutParams();
		 param3.height =  (height * 80) / 1280;
		 param3.leftMargin =  (width * 10) / 720;
		 param3.rightMargin =  (width * 10) / 720;
		 Top5Players.setLayoutParams(param3);
		
		 LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams)imgUp.getLayoutParams();
		 param4.height =  (height * 60) / 1280;
		 param4.width =  (height * 60) / 1280;

		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) btnGlobal.getLayoutParams();
		// The negative margin lets the two scope buttons overlap. Integer division truncates
		// toward zero: width 720 gives -1, and width 1080 gives -1080/720 = -1 as well.
		param2.rightMargin = ((width * -1) / 720);
		 
		btnGlobal.setPadding(0, 0, 0, (height * 10) / 1280);

		param = (RelativeLayout.LayoutParams) playersGrid.getLayoutParams();
		param.height = (height * 535) / 1280;

		param2 = (LinearLayout.LayoutParams) btnNational.getLayoutParams();
		param2.leftMargin = ((width * -1) / 720);
		btnNational.setPadding(0, 0, 0, (height * 10) / 1280);

		RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		param6.topMargin  = (height * 20) / 1280;
		
	}

	/**
	 * Text is sized in pixels from the screen height; for example, a height of 1920 gives medium =
	 * 1920*28/1280 = 42 px.
	 */
	private void setFonts() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int medium = (height * 28) / 1280;
		int small = (height * 24) / 1280;
		int big = (height * 30) / 1280;

		txtTitle.setTypeface(Login.appTypeface);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);

		btnGlobal.setTypeface(Login.appTypeface);
		btnGlobal.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);

		btnNational.setTypeface(Login.appTypeface);
		btnNational.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);

		yourPosition.setTypeface(Login.appTypeface);
		yourPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);

		Top5Players.setTypeface(Login.appTypeface);
		Top5Players.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;

		case R.id.btnGlobal:
			
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			btnNational.setSelected(false);
			btnGlobal.setSelected(true);
			btnNational.setClickable(true);
			btnGlobal.setClickable(false);
			yourPosition.setClickable(true);
			Top5Players.setClickable(true);
			
			watchMode = "user";
			DebugLog.log("","_HALL_OF_FAME onClick() size : "+globalItemsList.size());
			sendRequestForHallOfFame("global");
			break;

		case R.id.btnNational:
			
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			btnNational.setSelected(true);
			btnGlobal.setSelected(false);
			btnNational.setClickable(false);
			btnGlobal.setClickable(true);
			yourPosition.setClickable(true);
			Top5Players.setClickable(true);
			
			watchMode = "user";
			
			DebugLog.log("","_HALL_OF_FAME onClick() size : "+nationalItemsList.size());
			sendRequestForHallOfFame("national");
			break;

		case R.id.yourPosition:
			
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			watchMode = "user";
			btnNational.setClickable(true);
			btnGlobal.setClickable(true);
			yourPosition.setClickable(false);
			Top5Players.setClickable(true);
			
			// Exactly one scope button is selected at any time, so checking either button is
			// enough to recover the current scope.
			if(btnNational.isSelected()){
				sendRequestForHallOfFame("national");
			}else{
				sendRequestForHallOfFame("global");
			}
			break;

		case R.id.Top5Players:
			yourPosition.setSelected(false);
			Top5Players.setSelected(true);
			watchMode = "top";
			btnNational.setClickable(true);
			btnGlobal.setClickable(true);
			yourPosition.setClickable(true);
			Top5Players.setClickable(false);
			
			if(btnGlobal.isSelected()){
				sendRequestForHallOfFame("global");
			}else{
				sendRequestForHallOfFame("national");
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_of_fame);
		
		client = new SocketActivity();
		findViews();
		
		if(hallHandler == null){
			createHallHandler();
		}
		SocketActivity.setActivity(HallOfFame.this);
		SetClickListeners();
		setLayoutsSizes();
		setFonts();
		
		yourPosition.setSelected(true);
		btnGlobal.setSelected(true);
		btnNational.setSelected(false);
		btnGlobal.setClickable(false);
		
		sendRequestForHallOfFame("global");

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hallHandler = null;
		hideLoader();
	}
	

	// _HALL_OF_FAME : fetching data form server
	private void sendRequestForHallOfFame(String string) {
		try {
			JSONObject data = new JSONObject();
			JSONObject mReq = new JSONObject();
			data.put("type", string);
			mReq.put("data", data);
			mReq.put("en", "HOF");
			SocketActivity.emitEvent("req", mReq);
			showLoader();
		} catch (Exception e) {
			DebugLog.log("", "_HALL_OF_FAME error : "+ e);
			e.printStackTrace();
		}
		return;
	}

//message handler
	private void createHallHandler() {
		// Any incoming message hides the loader. watchMode is read when the reply arrives, so the
		// view selected at that moment decides which array is shown.
		hallHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideLoader();
				switch (msg.what) {
				case 114:
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						JSONObject jData = obj.getJSONObject("data");
						JSONArray data = jData.getJSONArray(watchMode);
						positionItemsList.clear();
						DebugLog.log("","_HALL_OF_FAME : your position is selected");
						int size = data.length();
						for(int i = 0; i<size; i++) {
							// Each entry must have "_id", "det", "online", "pp", "rank",
							// "tournament" and "un". A missing key aborts the whole list and
							// leaves the previous adapter on screen.
							JSONObject order = data.getJSONObject(i);
							LuckyDrawItem itemList = new LuckyDrawItem();
							itemList.setUserId(order.getString("_id"));
							itemList.setPlatform(order.getString("det"));
							itemList.setOnline(String.valueOf(order.getBoolean("online")));
							itemList.setImageUrl(order.getString("pp"));
							itemList.setRank(String.valueOf(order.getInt("rank")));
							itemList.setWin(String.valueOf(order.getInt("tournament")));
							itemList.setUserName(order.getString("un"));	
							positionItemsList.add(itemList);
						}
						HallOfFameAdapter adapter = new HallOfFameAdapter(HallOfFame.this, positionItemsList);
						playersGrid.setAdapter(adapter);
					} catch (Exception e) {
						DebugLog.log("","_HALL_OF_FAME fetching error : "+ e);
						e.printStackTrace();
					}
					hideLoader();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

// loader
	private void showLoader() {
		// The progress dialog is created once and then reused for every request.
		if (progressDialog == null) {
			progressDialog = CommonHelper.createLoadingDialog(HallOfFame.this);
		}
		CommonHelper.showDialog(HallOfFame.this, progressDialog,
				"Please wait...");
	}

	private void hideLoader() {
		CommonHelper.dismissDialog(progressDialog);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	SocketActivity.setActivity(HallOfFame.this);
    	if(hallHandler == null){
			createHallHandler();
    	}
    	client.activity = HallOfFame.this;
    	client.context = HallOfFame.this;
    	client.setHandler(hallHandler);
    }
    
}
