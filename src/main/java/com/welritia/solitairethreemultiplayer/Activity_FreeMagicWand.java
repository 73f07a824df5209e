package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.MusicManager;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_FreeMagicWand extends Activity implements View.OnClickListener,View.OnTouchListener {

	private TextView ribbonText;
	private TextView noteText,claimButton;
	private ImageView closeButton;
	private ProgressDialog progressDialog;
	public static Handler handler;
	private SocketActivity helper;

	private String username="";

	private com.google.analytics.tracking.android.EasyTracker analytics = null;

	public void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == ResultCodes.CODE_4) {
					dismissProgress();
					Intent in= new Intent(getApplicationContext(), Activity_getmagic.class);
					in.putExtra("DATA", msg.obj.toString());
					startActivity(in);
					
					finish();
				} else if (msg.what == ResultCodes.CODE_72) {
					Activity_FreeMagicWand.this.finish();
					handler = null;
				} else {
					Message m = new Message();
					m.what = msg.what;
					m.obj  = msg.obj;
					home.mainHandler.sendMessage(m);
					if (msg.what == ResultCodes.CODE_6) {
						Activity_FreeMagicWand.this.finish();
					}
					
				}

				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {

		MusicManager.playButtonSound();

		switch (v.getId()) {
		case R.id.btnClose: 
			
			Random random = new Random();
			int val = random.nextInt(4);
			
			if(SPreferenceManager.cachedLoginName != null){
				JSONObject jsonObject;
				try {
					JSONObject jsonObjMain = new JSONObject(SPreferenceManager.cachedLoginName);
					JSONArray jsonArray = jsonObjMain.getJSONObject("data").getJSONArray("users");
					jsonObject = null;
					boolean isHasRank = false;
					int index = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						index = i+1;
						if (GameState.userId.equals(jsonObject.getString("_id"))) {
							isHasRank = true;
							break;
						}
					}
			
					if (isHasRank) {
						Intent intent = new Intent(this,Activity_UserWeeklyWinner.class);
						intent.putExtra("m",jsonObject.getInt("magic"));
						intent.putExtra("pp",jsonObject.getString("pp"));
						intent.putExtra("id",jsonObject.getString("_id"));
						intent.putExtra("index",index);
						startActivity(intent);
					}else {
						Intent intent3 = new Intent(this,WeeklyContest.class);		
						intent3.putExtra("index",1);
						intent3.putExtra("data",SPreferenceManager.cachedLoginName);
						startActivity(intent3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(home.notiCount > 0){
					Intent intent = new Intent(this,Activity_Notification.class);
					startActivity(intent);					
				}else if(val == 1 ){
					GameState.popupPending = false;
					GameState.dialogPending = false;
					
					if(SPreferenceManager.getLoginType().equals("FB")){
						Message message = new Message();
						message.what = 1314;
						if(home.mainHandler!=null){
							home.mainHandler.sendMessage(message);
						}
					}					
				}else if(val == 2){
					GameState.popupPending = false;
					GameState.dialogPending = false;
					
					if(SPreferenceManager.getLoginType().equals("FB")){
						Message message = new Message();
						message.what = 227;
						if(home.mainHandler!=null){
							home.mainHandler.sendMessage(message);
						}
					}
				}else {
					GameState.popupPending = false;
					GameState.dialogPending = false;
				}
			}
			finish();	
			break;
		case R.id.btnClaimFree:
			analytics.send(MapBuilder.createEvent("User", "Click Claim Magic", GameState.userId, null).build());

			Intent intent3 = new Intent(this,FreeMagicReward.class);
			intent3.putExtra("time",0);
			startActivity(intent3);
			finish();

			break;

		default:
			break;
		}
	}



	private void layoutViews() {

		int h = this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.magicimage).getLayoutParams();
		int w = h*615/1280;
		params.height = w;
		params.width = w*686/615;

		params = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
		w = h*80/1280;
		params.width = w*600/80;
		params.height = w;
		params.topMargin = h*80/1280;

		params = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
		w = h*80/1280;
		params.width = w*340/80;
		params.height = w;
		params.bottomMargin = h*50/1280;
		claimButton.setPadding(0, 0, 0, h*10/1280);

		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		params = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
		w = h*90/1280;
		int v = w*536/90;
		params.height = w;
		params.width = v;
		params.topMargin = h*100/1280;
		ribbonText.setPadding(0, h*10/1280, 0, 0);

		params = (RelativeLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
		w = h*80/1280;
		params.width = w;
		params.height = w;

		noteText.setTypeface(Login.appTypeface);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*30/1280);

		claimButton.setTypeface(Login.appTypeface);
		claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*22/1280);

		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*28/1280);
	}



	private void dismissProgress()
	{					
		CommonHelper.dismissDialog(progressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(SPreferenceManager.isAppState()){
			finish();
			return ;
		}

		SPreferenceManager.setAppState(true);
		setContentView(R.layout.free_magic_wand);

		analytics = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
		analytics.send(MapBuilder.createEvent("send", "pageview", "/Daily Magic Claim Screen", null).build());

		progressDialog = CommonHelper.createLoadingDialog(this);
		helper = new com.welritia.solitairethreemultiplayer.SocketActivity();
		com.welritia.solitairethreemultiplayer.SocketActivity.setActivity(this);
		noteText = (TextView) findViewById(R.id.txtNote);
		claimButton = (TextView) findViewById(R.id.btnClaimFree);
		claimButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		noteText.setText("Hey rockie, you've got FREE Magic\n Wand today!");

		if(savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				username = extras.getString("username");
		} else {
			username = (String) savedInstanceState.getSerializable("username");
		}
		if (username == null)
			username=SPreferenceManager.getLun();

		noteText.setText(noteText.getText().toString().replace("rockie", username));

		layoutViews();

	}



	@Override
	protected void onDestroy() {

		super.onDestroy();
		this.handler = null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.welritia.solitairethreemultiplayer.SocketActivity.setActivity(this);
		if(Activity_FreeMagicWand.handler == null) {
			createHandler();
		}
		helper.activity = this;
		helper.context = this;
		helper.setHandler(handler);
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			v.setAlpha(0.5f);
			break;

		case MotionEvent.ACTION_UP: 
			v.setAlpha(1f);
			break;
		}

		return false;
	}

}
