/*
 * Asks the player to confirm leaving a tournament. Quitting emits a "req" socket event with en
 * "RFTW" and the user id, while continuing just closes the dialog. A static resultHandler is built
 * in onCreate, rebuilt in onResume if it is null, and handed to a SocketActivity instance so that
 * server results reach this dialog. CODE_15 and CODE_28 results are relayed to
 * MainActivity.animHandler, and CODE_62 closes the dialog. A CODE_21 result with a true
 * data.cancel flag replaces the dialog with Activity_cancel_request, which shows the canceller's
 * name.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;

import org.json.JSONObject;

public class Activity_conformation_playing extends Activity implements
		OnClickListener {
	private TextView quitButton, continueButton, messageView;
	/**
	 * Kept so onResume can point it back at this activity and its handler each time the dialog
	 * returns to the front.
	 */
	private SocketActivity requestSender;
	/**
	 * Static so other code can reach the current dialog. onResume rebuilds it only when it is
	 * null.
	 */
	public static Handler resultHandler;

	public void setupHandler() {

		resultHandler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Each what code is checked with its own if. CODE_62 only closes the dialog.
				if (msg.what == ResultCodes.CODE_62) {
					finish();
				}
				if (msg.what == ResultCodes.CODE_15) {
					// A fresh Message is built because the received one is still being dispatched
					// and cannot be sent again. Its what and obj are copied unchanged to the main
					// screen's animation handler.
					Message animMsg = new Message();
					animMsg.what = ResultCodes.CODE_15;
					animMsg.obj = msg.obj;
					MainActivity.animHandler.sendMessage(animMsg);
					finish();
				}
				if (msg.what == ResultCodes.CODE_28) {
					Message animMsg = new Message();
					animMsg.what = ResultCodes.CODE_28;
					animMsg.obj = msg.obj;
					MainActivity.animHandler.sendMessage(animMsg);
					finish();
				}
				// msg.obj is parsed from its string form. A reply without data.cancel, or with it
				// false, leaves the dialog open, and any parse or key error is only logged.
				if (msg.what == ResultCodes.CODE_21) {
					JSONObject response;
					try {
						response = new JSONObject(msg.obj.toString());

						if (response.getJSONObject("data").has("cancel")) {
							if (response.getJSONObject("data").getBoolean(
									"cancel")) {
								String OpponentName = response
										.getJSONObject("data").getString("un");
								DebugLog.log("Activity_conformation_playing",
										"opponent name is " + OpponentName);
								// The name goes in the "name" extra. Activity_cancel_request
								// treats it as a canceller's name unless it equals one of that
								// screen's fixed notice strings.
								Intent i = new Intent(
										Activity_conformation_playing.this,
										Activity_cancel_request.class);
								i.putExtra("name", OpponentName);
								Activity_conformation_playing.this
										.startActivity(i);

								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return false;
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_conformation);
		SocketActivity.setActivity(this);
		quitButton = (TextView) findViewById(R.id.Quite);
		continueButton = (TextView) findViewById(R.id.noletscontinue);
		messageView = (TextView) findViewById(R.id.message);

		quitButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		messageView.setText("You will lose the Tournament,\nAre You Sure ?");
		// A new SocketActivity object is created only to carry this activity, context and handler,
		// which onResume fills in.
		requestSender = new SocketActivity();

		setupHandler();

		adjustLayout();

	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.Quite:
			try {
				// Builds {"data": {"userId": ...}, "en": "RFTW"} and sends it under event name
				// "req". A JSON error is only logged, and the dialog still closes.
				JSONObject data = new JSONObject();
				data.put("userId", GameState.userId);
				JSONObject otherData = new JSONObject();
				otherData.put("data", data);
				otherData.put("en", "RFTW");
				SocketActivity.emitEvent("req", otherData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.noletscontinue:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Sizes are scaled from a 1280-pixel design height. On a 1920-pixel screen the continue button
	 * is 1920*64/1280 = 96 px tall and 96*304/64 = 456 px wide, with a 270 px bottom margin.
	 */
	private void adjustLayout() {
		int mHeight = getResources().getDisplayMetrics().heightPixels;

		View f1 = findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams firstFrame = (FrameLayout.LayoutParams) f1
				.getLayoutParams();
		firstFrame.height = (mHeight * 573) / 1280;
		firstFrame.width = ((firstFrame.height) * 720) / 573;

		FrameLayout.LayoutParams paramsMessage = (FrameLayout.LayoutParams) messageView
				.getLayoutParams();
		paramsMessage.height = (mHeight * 120) / 1280;
		paramsMessage.width = (paramsMessage.height * 640) / 120;

		FrameLayout.LayoutParams paramsBtn = (FrameLayout.LayoutParams) continueButton
				.getLayoutParams();
		paramsBtn.height = (mHeight * 64) / 1280;
		paramsBtn.width = (paramsBtn.height * 304) / 64;

		paramsBtn.bottomMargin = (mHeight * 180) / 1280;

		continueButton.setPadding(0, 0, 0, (mHeight * 10) / 1280);

		// quit button
		FrameLayout.LayoutParams paramsBtn2 = (FrameLayout.LayoutParams) quitButton
				.getLayoutParams();
		paramsBtn2.height = (mHeight * 54) / 1280;
		paramsBtn2.width = (paramsBtn2.height * 207) / 54;

		// The quit button has a smaller bottom margin than the continue button, 100 against 180
		// design pixels.
		paramsBtn2.bottomMargin = (mHeight * 100) / 1280;

		quitButton.setPadding(0, 0, 0, (mHeight * 10) / 1280);

		messageView.setTypeface(Login.appTypeface);
		// At a height of 1280 px the message text is 36 px, the continue label 26 px and the quit
		// label 22 px.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				((mHeight * 36) / 1280));

		continueButton.setTypeface(Login.appTypeface);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				((mHeight * 26) / 1280));

		quitButton.setTypeface(Login.appTypeface);
		quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				((mHeight * 22) / 1280));

	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		if (resultHandler == null) {
			setupHandler();
		}
		// Reset on every resume so socket results are delivered through this instance's
		// resultHandler and context.
		requestSender.activity = this;
		requestSender.context = this;
		requestSender.setHandler(resultHandler);
	}
}
