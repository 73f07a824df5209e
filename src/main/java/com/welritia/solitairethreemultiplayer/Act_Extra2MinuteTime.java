package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import utils.MusicManager;

/**
 * Stands in for the missing extra-time popup, written from its callers: MainActivity opens it when
 * the end-game countdown runs out without extra time taken, and closes it through handler (CODE_109)
 * once the result of the game arrives.
 */
public class Act_Extra2MinuteTime extends Activity implements View.OnClickListener {

	/**
	 * Static so that other screens can reach the open popup. It is null once the popup is
	 * destroyed, so a sender has to check it first.
	 */
	public static Handler handler;

	private TextView messageText;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_extra2minutetime);
		SocketActivity.setActivity(this);
		messageText = (TextView) findViewById(R.id.message);
		okButton = (Button) findViewById(R.id.btnOk);
		messageText.setTypeface(Login.appTypeface);
		messageText.setText("Extra 2 minutes time");
		okButton.setOnClickListener(this);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Any message closes the popup; msg.what is not read.
				finish();
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		finish();
	}
}
