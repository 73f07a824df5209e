package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.MusicManager;
import utils.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Frd_Requests extends Activity implements View.OnClickListener{
	private TextView messageText;
	private ImageView userImage,acceptButton,cancelButton;
	private String userId,requesterId, imageUrl;
	private boolean isPlaying;
	public static Handler handler;

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private FrameLayout notificationView;
	private Animation displayAnimation, hideAnimation;
	public static boolean isActive = false;
	public static String challengerName;


	private void layoutViews(){
		int w = this.getResources().getDisplayMetrics().widthPixels;
		int h = this.getResources().getDisplayMetrics().heightPixels;
		FrameLayout.LayoutParams params;

		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.reqNotificationView);
		params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
		int temp = h * 120 / 1280;
		params.width = (int)(temp * 695 / 120);
		params.height = temp;
		params.leftMargin = w * 20 / 720;
		params.rightMargin = w * 20 / 720;
		frameLayout.setPadding(w*10/720, w*10/720, 0, h*20/1280);

		params = (FrameLayout.LayoutParams) findViewById(R.id.reqNotificationUserImage).getLayoutParams();
		temp = h * 94 / 1280;
		params.width = (int)(temp * 90 / 94);
		params.height = temp;
		params.leftMargin = w * 20 / 720;
		params.bottomMargin = h * 6 / 1280;

		params = (FrameLayout.LayoutParams) findViewById(R.id.frd_oname).getLayoutParams();
		temp = h * 100 / 1280;
		params.width = (int)(temp * 370 / 100);
		params.height = temp;
		params.rightMargin = w * 38 / 720;

		params = (FrameLayout.LayoutParams) findViewById(R.id.reqNotificationButtons).getLayoutParams();
		params.rightMargin = w * 20 / 720;


		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
		int w1 = h * 68 / 1280;
		params1.width=(int) (w1 * 80 / 68);
		params1.height=w1;

		params1 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		int w2 = h * 68 / 1280;
		params1.width=(int) (w2 * 81 / 68);
		params1.height=w2;

		messageText.setTypeface(Login.appTypeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*20/1280);



	}


	private void stopCountdown() {
		isActive = false;
		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
			countdownTimer2 = null;
		}
	}

	public void loadUserImage() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, userImage, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
	}


	private int countdown;
	private Timer countdownTimer2;


	// Declines the request automatically once the countdown has run out.
	public void startCountdown() {
		countdown = 10;
		countdownTimer2.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (countdown == -1) {
							try {
								JSONObject jsonData = new JSONObject();
								jsonData.put("userId", userId);
								jsonData.put("rUserId", requesterId);

								JSONObject jsonObjdata = new JSONObject();
								jsonObjdata.put("data", jsonData);
								jsonObjdata.put("en", "CFPR");

								JSONArray list = new JSONArray();
								list.put(jsonObjdata);

								DebugLog.log("Activity_Frd_Requests",
										"conform request:CFPR: "+list);
								SocketActivity.emitEvent("req", jsonObjdata);

								stopCountdown();
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							DebugLog.log("Activity_Frd_Requests", ""+countdown);
						}
					}
				});
			}
		}, 0, 1000);
	}


	public void createHandler(){
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.CODE_55) {
					try {
						JSONObject j = new JSONObject(msg.obj.toString());
						JSONObject jsonObjectData = j.getJSONObject("data");
						String str = jsonObjectData.getString("un");
						Intent in = new Intent(Activity_Frd_Requests.this,
								Activity_cancel_request.class);
						in.putExtra("name",str);
						startActivity(in);
					} catch (Exception e) {
						e.printStackTrace();
					}

					stopCountdown();
					finish();
				}

				if(msg.what == 115){
					stopCountdown();
					finish();
				}

				return false;
			}
		});
	}



	@Override
	public void finish() {
		super.finish();

		stopCountdown();
	}


	@Override
	public void onClick(View v) {

		MusicManager.playButtonSound();

		int magicCount = GameState.magic;

		if (v.getId() == R.id.btn_req_accept) {

			try {
				if(isPlaying==false)
				{
					DebugLog.log("Activity_Frd_Requests", "frd  request (playingScreenStatus false");

					JSONObject jsonData = new JSONObject();
					jsonData.put("userId", userId);
					jsonData.put("rUserId", requesterId);

					JSONObject jsonObjdata = new JSONObject();
					jsonObjdata.put("data", jsonData);
					jsonObjdata.put("en", "AFPR");

					JSONArray list = new JSONArray();
					list.put(jsonObjdata);

					DebugLog.log("Activity_Frd_Requests", "conform request:AFPR: "+list);
					SocketActivity.emitEvent("req", jsonObjdata);

					GameState.friendRequest=true;
					GameState.friendPlay=true;
					GameState.friendGamePending=true;

					if(Activity_tournaments.eventHandler!=null) {
						Message msg=new Message();
						msg.what=ResultCodes.CODE_74;
						Activity_tournaments.eventHandler.sendMessage(msg);
					}
					if(home.mainHandler!=null)
						home.mainHandler.sendEmptyMessage(10184);

					stopCountdown();
					finish();

				}else {
					
					if (magicCount > 0) 
					{
						DebugLog.log("Activity_Frd_Requests", "frd  request (playingScreenStatus true");

						Intent in = new Intent(this,Activity_playtimeAreyousure.class);
						in.putExtra("id", userId);
						in.putExtra("oid",requesterId);
						in.putExtra("rmTime",countdown);
						startActivity(in);

					} else {

						JSONObject jsonData = new JSONObject();
						jsonData.put("msg", "getCoinPlan");
						jsonData.put(UserProfileKeys.userIdKey,userId);

						JSONObject jsonObjdata = new JSONObject();
						jsonObjdata.put("data", jsonData);
						jsonObjdata.put("en", "coinStore");

						JSONArray list = new JSONArray();
						list.put(jsonObjdata);

						SocketActivity.emitEvent("req", jsonObjdata);
					}

					stopCountdown();
					finish();

				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v.getId() == R.id.btn_req_cancel) {
			

			try {

				JSONObject jsonData = new JSONObject();
				jsonData.put("userId", userId);
				jsonData.put("rUserId", requesterId);

				JSONObject jsonObjdata = new JSONObject();
				jsonObjdata.put("data", jsonData);
				jsonObjdata.put("en", "CFPR");

				JSONArray list = new JSONArray();
				list.put(jsonObjdata);

				DebugLog.log("Activity_Frd_Requests", "conform request:CFPR: "+list);
				SocketActivity.emitEvent("req", jsonObjdata);

				stopCountdown();
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requests);
		
		DebugLog.log("Activity_Frd_Requests", "Activity_Frd_Requests OPENED");
		com.welritia.solitairethreemultiplayer.SocketActivity.setActivity(this);
		
		messageText = (TextView) findViewById(R.id.frd_oname);
		userImage = (ImageView) findViewById(R.id.reqNotificationUserImage);
		acceptButton = (ImageView) findViewById(R.id.btn_req_accept);
		cancelButton = (ImageView) findViewById(R.id.btn_req_cancel);

		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		Intent intent = getIntent();
		if(intent.hasExtra("play"))
			isPlaying = intent.getExtras().getBoolean("play");
		else
			isPlaying=false;
		challengerName = getIntent().getExtras().getString("name");
		imageUrl = getIntent().getExtras().getString("url");
		userId = getIntent().getExtras().getString("id");
		requesterId = getIntent().getExtras().getString("oid");

		createHandler();

		messageText.setText(challengerName+" has challenged you for Head To Head game.Do you accept?");

		notificationView = (FrameLayout) findViewById(R.id.reqNotificationView);
		displayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.display_request);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_request);		
		notificationView.setVisibility(View.VISIBLE);
		notificationView.startAnimation(displayAnimation);

		loadUserImage();

		countdownTimer2 = new java.util.Timer();

		startCountdown();

		layoutViews();

		MusicManager.playInvitationSound();

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCountdown();
	}



	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		com.welritia.solitairethreemultiplayer.SocketActivity.setActivity(this);
		if(handler ==  null){
			createHandler();
		}
	}






}
