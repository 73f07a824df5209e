/*
 * Shows the reply message from a feedback request in a dialog-sized screen and closes when either
 * OK or the close icon is tapped. Its sizes are scaled from a 720x1280 reference the same way as
 * FeedbackForm.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.MusicManager;

public class FeedbackResponse extends Activity implements OnClickListener {

	private TextView txtMessage;
	private ImageView btnClose;
	private Button btnOk;

	private void setLayout() {
		int w = this.getResources().getDisplayMetrics().widthPixels;
		int h = this.getResources().getDisplayMetrics().heightPixels;

		int txtMsgHeight = ((h * 90) / 1280);
		int txtMsgWidth = (txtMsgHeight * 536) / 90;

		// Dialog view
		ViewGroup.LayoutParams dialogParams = findViewById(
				R.id.frmFeedbackResponse).getLayoutParams();
		dialogParams.height = (h * 650) / 1280;
		// As in the form, the width comes from the scaled height to keep the 660:650 dialog shape,
		// for example 975 by 990 px on a 1920 px high screen.
		dialogParams.width = (dialogParams.height * 660) / 650;

		// Message view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtMessage
				.getLayoutParams();
		// At h = 1920 the message gets 90 px of space above and below it.
		params.topMargin = (h * 60) / 1280;
		params.bottomMargin = (h * 60) / 1280;
		params.leftMargin = (w * 40) / 720;
		params.rightMargin = (w * 40) / 720;

		// Close button view
		params = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		// The close icon stays square, 80/1280 of the screen height on each side.
		params.height = params.width = (h * 80) / 1280;
		
		//OK button view
		params = (RelativeLayout.LayoutParams) btnOk.getLayoutParams();
		params.height = (h * 60) / 1280;
		params.width = (params.height * 177) / 60;
		params.topMargin = (h * 30) / 1280;
		params.bottomMargin = (h * 70) / 1280; 
		btnOk.setPadding(((w * 14) / 720), 0, ((w * 14) / 720),
				((h * 6) / 1280));
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		// The two buttons do the same thing and only close this screen.
		switch (v.getId()) {
		case R.id.btnClose:
		case R.id.btnOk:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_response);

		// Initializing
		txtMessage = (TextView) findViewById(R.id.txtMsg);
		// The launching intent must carry extras with a "msg" string, as FeedbackForm's handler
		// supplies.
		String msg = getIntent().getExtras().getString("msg");
		txtMessage.setText(msg);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		btnOk = (Button) findViewById(R.id.btnOk);
		
		//Setting Listiners
		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		setLayout();

		SocketActivity.setActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on resume so the socket layer points at this screen when it returns to
		// the foreground.
		SocketActivity.setActivity(this);
	}
}
