/*
 * Exit popup shown during a game, telling the player that not every card reached the top
 * foundations and offering to keep playing, end the game, or close. Each choice clears
 * GameState.exitPopupVisible and, when the game cover is shown, hides it and makes the board
 * clickable again before finishing. Ending also sends a "gameEndTimer" request through
 * SocketActivity. Other code can close the popup by sending any message to the static
 * closeHandler, which onResume creates when null and which is cleared after use and on destroy.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import utils.MusicManager;

public class Activity_firstExit extends Activity implements View.OnClickListener {

	private TextView letsGoButton,messageText,endGameButton,ribbonText;
	ImageView closeButton;
	/**
	 * Any message it receives finishes the popup and clears this field, so a later resume builds a
	 * new one.
	 */
	public static Handler closeHandler;

	/**
	 * Scale up the view and setting.
	 */
	private void applyLayout(){

		// Reference height is 1280: at 1920 the frame is 573*1920/1280 = 859 px tall (859.5
		// truncated) and 859*720/573 = 1079 px wide.
		int height = (int) getResources().getDisplayMetrics().heightPixels;


		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame)
				.getLayoutParams();
		param.height= 573*height/1280;
		param.width = param.height*720/573;
		param.topMargin = 20*height/1280;

		param = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		param.height=param.width = 60*height/1280;
		param.width = param.height*60/60;

		param = (FrameLayout.LayoutParams) messageText.getLayoutParams();
		param.height = 160*height/1280;
		param.width = param.height*660/160;
		param.topMargin = 80*height/1280;

		param = (FrameLayout.LayoutParams) letsGoButton.getLayoutParams();
		param.height = 122*height/1280;
		param.width = param.height*372/122;
		param.topMargin = 70*height/1280;
		letsGoButton.setPadding(0, 0, 0, 10*height/1280);
		
		param = (FrameLayout.LayoutParams) endGameButton.getLayoutParams();
		param.height = 73*height/1280;
		param.width = param.height*226/73;
		param.bottomMargin = 60*height/1280;
		endGameButton.setPadding(0, 0, 0, 10*height/1280);
		
		// The ribbon view is looked up here rather than in onCreate, so ribbonText is null until
		// applyLayout has run.
		ribbonText = (TextView)findViewById(R.id.txtImgRibbon);
		param = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		param.height = 90*height/1280;
		param.width = param.height*536/90;
		// Negative top margin lifts the ribbon above the frame's top edge, by 30 px at height
		// 1920.
		param.topMargin = -20*height/1280;
		ribbonText.setPadding(0, 10*height/1280, 0, 0);

		// The integer expression is computed before widening to float, so sizes are whole pixels,
		// such as 45.0 at height 1920.
		float textMessage = 30*height/1280;
		float textLetsGO = 30*height/1280;
		float textQuite = 30*height/1280;
		float ribbonTextSize = 28*height/1280;
		
		messageText.setTypeface(Login.appTypeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textMessage);
		
		letsGoButton.setTypeface(Login.appTypeface);
		letsGoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textLetsGO);
		
		endGameButton.setTypeface(Login.appTypeface);
		endGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textQuite);
		
		ribbonText.setTypeface(Login.appTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ribbonTextSize);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same close steps as the ivClose case.
		case R.id.btn_actfclose:
			GameState.exitPopupVisible = false;
			MusicManager.playButtonSound();
			if (GameState.gameCoverShown) {
				GameState.boardClickable = true;
				GameState.gameCoverShown = false;
			}

			finish();
			break;
		// Unlike the other cases, plays no button sound and sets continuePlaying and
		// resumeAfterExitPopup.
		case R.id.letsgo:
			GameState.continuePlaying = true;
			GameState.exitPopupVisible = false;

			GameState.continuePlaying=true;
			if (GameState.gameCoverShown) {
				GameState.boardClickable = true;
				GameState.gameCoverShown = false;
			}
			GameState.resumeAfterExitPopup=true;
			finish();
			break;

		case R.id.endgame:
			// Sends {"en":"gameEndTimer","data":{…}} as a "req" event and clears continuePlaying;
			// if building the JSON throws, the exception is only logged and the popup stays open.
			try {
				JSONObject jsonObj = new JSONObject();
                jsonObj.put("status ", "on");

                JSONObject timerObj = new JSONObject();
                timerObj.put("data", jsonObj);
                timerObj.put("en", "gameEndTimer");
                GameState.continuePlaying=false;
                SocketActivity.emitEvent("req", timerObj);


				GameState.exitPopupVisible = false;
				MusicManager.playButtonSound();

				if (GameState.gameCoverShown) {
					GameState.boardClickable = true;
					GameState.gameCoverShown = false;
				}

				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ivClose:
			GameState.exitPopupVisible = false;
			MusicManager.playButtonSound();
			if (GameState.gameCoverShown) {
				GameState.boardClickable = true;
				GameState.gameCoverShown = false;
			}
			finish();
			break;
		}
	}

	/**
	 * Initial Method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exitlayout);

		SocketActivity.setActivity(this);

		// These views must be found before applyLayout, which reads their layout params.
		letsGoButton = (TextView)findViewById(R.id.letsgo);
		endGameButton = (TextView)findViewById(R.id.endgame);
		messageText = (TextView)findViewById(R.id.message);
		closeButton = (ImageView)findViewById(R.id.ivClose);

		letsGoButton.setOnClickListener(this);
		endGameButton.setOnClickListener(this);
		messageText.setText("You did not send all cards to top foundations.\nUse a Magic to unlock a card.");

		applyLayout();
		closeButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the next popup instance builds its own handler in onResume.
		closeHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		// Built only when null, so a handler left by another live instance is kept rather than
		// replaced.
		if(closeHandler == null)
		{
			closeHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					closeHandler = null;
					return false;
				}
			});
		}
	}

}
