/*
 * Shows a one-button popup whose text comes from the "name" intent extra. Any of a fixed set of
 * notice strings is shown as-is and can be dismissed at once. Any other value is treated as an
 * opponent's name and shown as a cancelled game request; that branch clears
 * GameState.gameRequestPending, notifies Activity_Frd_Requests.handler, and allows closing only
 * after two seconds. A static closeHandler, created in onResume, lets other code close the popup
 * by sending it any message.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;

public class Activity_cancel_request extends Activity implements OnClickListener {

	private TextView messageView;
	private Button okButton;
	private ImageView closeButton;
	private String opponentName = "";
	/**
	 * Created in onResume and set to null in onDestroy or once it has been used. Any message sent
	 * to it finishes the popup, whatever its what code.
	 */
	public static Handler closeHandler;
	/**
	 * Gates both close controls. It stays false until a notice string matches or the two-second
	 * delay ends.
	 */
	boolean closeEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_cancel__request);
		GameState.requestPopupShowing = false;
		try {
			// Read inside try only to log it; the value that is kept is the one assigned below.
			opponentName = getIntent().getExtras().getString("name");
			DebugLog.log("Activity_cancel_request", "1111 opponent name is "
					+ opponentName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SocketActivity.setActivity(this);
		// Prefixing "" turns a missing "name" string into the text "null", so the equalsIgnoreCase
		// chain below never runs on null.
		opponentName = "" + getIntent().getExtras().getString("name");
		DebugLog.log("Activity_cancel_request", "1111 opponent name is "
				+ opponentName);

		messageView = (TextView) findViewById(R.id.cancel_msg);
		okButton = (Button) findViewById(R.id.cancel_ok);
		closeButton = (ImageView) findViewById(R.id.btn_cancel_close);
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// A matched notice is shown as the message and can be closed at once. The username notice
		// gains a trailing period.
		if (opponentName
				.equalsIgnoreCase("Currently there is no Video, Please try later!")) {
			messageView.setText("Currently there is no Video, Please try later!");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Your Reward will be credited soon!")) {
			messageView.setText("Your Reward will be credited soon!");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Friends invited successfully!")) {
			messageView.setText("Friends invited successfully!");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Please enter Username")) {
			messageView.setText("Please enter Username.");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Please select any Deck.")) {
			messageView.setText("Please select any Deck.");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Please select any Avatar.")) {
			messageView.setText("Please select any Avatar.");
			closeEnabled = true;
		} else if (opponentName.equalsIgnoreCase("Please select friends to send invite")) {
			messageView.setText("Please select friends to send invite");
			closeEnabled = true;
		} else {
			// the dialog can only be closed after a short delay
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					closeEnabled = true;
					okButton.setEnabled(true);
					okButton.setAlpha(1f);

				}
			}, 2000);
			// Message what 115 is sent only when the friend-requests screen has a live handler, so
			// nothing is queued when that screen is gone.
			if (Activity_Frd_Requests.handler != null) {
				Message msg = new Message();
				msg.what = 115;
				Activity_Frd_Requests.handler.sendMessage(msg);
			}
			// The opponent cancelled, so no game request is left waiting.
			GameState.gameRequestPending = false;
			messageView.setText(opponentName + " Cancelled game request.");
		}

		adjustLayout();

	}

	/**
	 * Sizes are derived from a 720x1280 design. On a 1920-pixel-tall screen the frame gets
	 * 1920*573/1280 = 859 px of height (integer division) and 859*720/573 = 1079 px of width,
	 * which keeps its aspect ratio.
	 */
	private void adjustLayout() {
		int mWidth = getResources().getDisplayMetrics().widthPixels;
		int mHeight = getResources().getDisplayMetrics().heightPixels;

		View f1 = findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams firstFrame = (FrameLayout.LayoutParams) f1
				.getLayoutParams();
		firstFrame.height = (mHeight * 573) / 1280;
		firstFrame.width = ((firstFrame.height) * 720) / 573;

		View f2 = findViewById(R.id.cancel_msg);

		FrameLayout.LayoutParams cancelMsgLayout = (FrameLayout.LayoutParams) f2
				.getLayoutParams();
		// The message width follows screen width rather than height, at 600/720 of it.
		cancelMsgLayout.width = (mWidth * 600) / 720; 

		FrameLayout.LayoutParams paramsOkButton = (FrameLayout.LayoutParams) okButton
				.getLayoutParams();
		paramsOkButton.height = (mHeight * 60) / 1280;
		paramsOkButton.width = (paramsOkButton.height * 120) / 60;

		okButton.setPadding(0, 0, 0, (mHeight * 6) / 1280);

		FrameLayout.LayoutParams paramsCloseButton = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		paramsCloseButton.width = paramsCloseButton.height = (mHeight * 80) / 1280;

		// Text size uses a 720 divisor rather than 1280. On a 1280-pixel-tall screen it is
		// 1280*22/720 = 39 px.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				((mHeight * 22) / 720));
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {

		case R.id.cancel_ok:
		case R.id.btn_cancel_close:
			// Both buttons do nothing until closeEnabled is set, so a cancellation message stays
			// up for at least two seconds.
			if (closeEnabled) {
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Left empty so the back key cannot dismiss the popup.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so senders stop reaching this finished instance.
		closeHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		// The handler sets itself to null after finishing, so a later resume builds a fresh one
		// instead of reusing a spent one.
		if (closeHandler == null) {
			closeHandler = new Handler(new Callback() {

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
