/*
 * Collects a feedback question, details, name and email, validates them and sends them over the
 * shared socket connection as a "feedback" request. Views are bound in onCreate, then prefilled
 * and sized against a 720x1280 reference screen. The static handler is rebuilt in onResume, handed
 * to the connection and cleared in onPause. When a FEEDBACK result arrives, the handler opens
 * FeedbackResponse with the server's message and closes this form.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MusicManager;

public class FeedbackForm extends Activity implements TextWatcher,
		OnClickListener {

	/**
	 * Bound in assignIds, so any method that touches them must run after it.
	 */
	private EditText txtQuestion, txtDetails, txtName, txtEmail;
	private Button btnSend;
	private ImageView btnClose;
	private SocketActivity connection;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance. It is null while the form is paused.
	 */
	public static Handler handler;

	/**
	 * Sizes scale from a 720x1280 reference: heights by h/1280, horizontal margins and padding by
	 * w/720. On a 1080x1920 screen the dialog is 1920*650/1280 = 975 px tall and 975*660/650 = 990
	 * px wide.
	 */
	private void setLayout() {
		int w = this.getResources().getDisplayMetrics().widthPixels;
		int h = this.getResources().getDisplayMetrics().heightPixels;

		// Dialog view
		ViewGroup.LayoutParams dialogParams = findViewById(
				R.id.frmFeedbackForm).getLayoutParams();
		dialogParams.height = (h * 650) / 1280;
		// Width follows the scaled height, not the screen width, so the dialog keeps its 660:650
		// shape.
		dialogParams.width = (dialogParams.height * 660) / 650;

		// Question view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtQuestion.getLayoutParams();
		// For example, at h = 1920 each single-line field is 1920*64/1280 = 96 px tall, and at w =
		// 1080 its side margins are 1080*40/720 = 60 px.
		params.height = (h * 64) / 1280;
		int questionWidth = (params.height * 598) / 64;
		params.leftMargin = (w * 40) / 720;
		params.rightMargin = (w * 40) / 720;
		params.topMargin = (h * 86) / 1280;
		txtQuestion.setPadding(((w * 10) / 720), 0, ((w * 10) / 720), 0);

		// Detail view
		params = (RelativeLayout.LayoutParams) txtDetails.getLayoutParams();
		params.height = (h * 200) / 1280;
		int detailsWidth = (params.height * 598) / 200;
		params.leftMargin = (w * 40) / 720;
		params.rightMargin = (w * 40) / 720;
		params.topMargin = (h * 10) / 1280;
		txtDetails.setPadding(((w * 10) / 720), 0, (((w) * 10) / 720), 0);

		// Name View
		params = (RelativeLayout.LayoutParams) txtName.getLayoutParams();
		params.height = (h * 64) / 1280;
		int nameWidth = (params.height * 598) / 64;
		params.leftMargin = (w * 40) / 720;
		params.rightMargin = (w * 40) / 720;
		params.topMargin = (h * 10) / 1280;
		txtName.setPadding(((w * 10) / 720), 0, ((w * 10) / 720), 0);

		// Email View
		params = (RelativeLayout.LayoutParams) txtEmail.getLayoutParams();
		params.height = (h * 64) / 1280;
		int emailWidth = (params.height * 598) / 64;
		params.leftMargin = (w * 40) / 720;
		params.rightMargin = (w * 40) / 720;
		params.topMargin = (h * 10) / 1280;
		txtEmail.setPadding(((w * 10) / 720), 0, ((w * 10) / 720), 0);

		// Send button view
		params = (RelativeLayout.LayoutParams) btnSend.getLayoutParams();
		params.height = (h * 60) / 1280;
		params.width = (params.height * 177) / 60;
		params.topMargin = (h * 24) / 1280;
		btnSend.setPadding(((w * 14) / 720), 0, ((w * 6) / 720),
				((h * 14) / 1280));

		// Close button view
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) findViewById(
				R.id.btnClose).getLayoutParams();
		params1.height = params1.width = (h * 80) / 1280;

		// Text size
		int textSize = (h * 28) / 1280;
		txtQuestion.setTypeface(Login.appTypeface);
		txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		txtDetails.setTypeface(Login.appTypeface);
		txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		txtName.setTypeface(Login.appTypeface);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		txtEmail.setTypeface(Login.appTypeface);
		txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		btnSend.setTypeface(Login.appTypeface);
		btnSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void startTcpManager() {
		connection = new SocketActivity();
	}

	/**
	 * A stored email is shown and locked, and an empty one leaves the field editable. The name
	 * always comes from GameState and is never editable.
	 */
	private void setValues() {
		String email = SPreferenceManager.getFEmail();
		if (email.length() > 0) {
			txtEmail.setText(email);
			txtEmail.setEnabled(false);
		}

		txtName.setText(GameState.userName);
		txtName.setEnabled(false);
	}

	private void assignIds() {
		txtQuestion = (EditText) findViewById(R.id.txtQuestion);
		txtDetails = (EditText) findViewById(R.id.txtDetails);
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		btnSend = (Button) findViewById(R.id.btnSendUs);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		setListiners();
	}

	/**
	 * Only the details field has a text watcher, so only typing in it resets the hints.
	 */
	private void setListiners() {
		btnSend.setOnClickListener(this);
		txtDetails.setOnClickListener(this);
		txtQuestion.setOnClickListener(this);
		txtEmail.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		txtDetails.addTextChangedListener(this);
	}

	/**
	 * Sends an object whose "en" names the event and whose "data" holds the user id and the four
	 * field values. Any exception is only printed, so a failed send gives the user no feedback.
	 */
	private void sendReqToFeedback() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", GameState.userId);
			data.put("question", txtQuestion.getText());
			data.put("message", txtDetails.getText());
			data.put("username", txtName.getText());
			data.put("email", txtEmail.getText());

			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("en", "feedback");

			JSONArray arr = new JSONArray();
			arr.put(json);

			SocketActivity.emitEvent("req", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when at least one of details, email or question is empty. Every empty field
	 * gets a red warning hint, not just the first. The name field is not checked.
	 */
	private boolean checkValidation() {
		boolean check = false;

		if (txtDetails.getText().toString().length() < 1) {
			txtDetails.setHint("Please write your Message");
			txtDetails.setHintTextColor(Color.parseColor("#ff0000"));
			check = true;
		}

		if (txtEmail.getText().toString().length() < 1) {
			txtEmail.setHint("Please write your E-Mail");
			txtEmail.setHintTextColor(Color.parseColor("#ff0000"));
			check = true;
		}

		if (txtQuestion.getText().toString().length() < 1) {
			txtQuestion.setHint("Please write your Question");
			txtQuestion.setHintTextColor(Color.parseColor("#ff0000"));
			check = true;
		}

		return check;
	}

	/**
	 * Puts back the default white hints, clearing any red warnings set by checkValidation.
	 */
	private void setHint() {
		txtDetails
				.setHint("Fill in the details here. Please try to be as specific as possible.");
		txtDetails.setHintTextColor(Color.parseColor("#ffffff"));
		txtEmail.setHint("Write your E-Mail");
		txtEmail.setHintTextColor(Color.parseColor("#ffffff"));
		txtQuestion.setHint("Briefly describe your question");
		txtQuestion.setHintTextColor(Color.parseColor("#ffffff"));
	}

	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Any other message code is ignored here.
				if (ResultCodes.FEEDBACK == msg.what) {
					dismissProgress();
					try {
						// The payload must be JSON text with a "msg" string under "data". If it is
						// not, the error is printed and no response screen opens.
						JSONObject json = new JSONObject(msg.obj.toString());
						String message = json.getJSONObject("data").getString(
								"msg");
						Intent in = new Intent(FeedbackForm.this,
								FeedbackResponse.class);
						in.putExtra("msg", message);
						startActivity(in);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs whether parsing worked or not, so the form always closes after a
					// FEEDBACK result.
					finish();
				}
				// Returning false lets the message go on to the Handler's own handleMessage.
				return false;
			}
		});
	}

	private void dismissProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/* Text Watcher Methods */
	@Override
	public void afterTextChanged(Editable s) {
		setHint();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	/* On-Click Methods */
	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;

		case R.id.btnSendUs:
			// A false result means every required field has text.
			boolean check = checkValidation();
			if (!check) {
				dismissProgress();
				sendReqToFeedback();
			}
			break;

		case R.id.txtQuestion:
		case R.id.txtDetails:
		case R.id.txtEmail:
			setHint();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view bindings must come before setValues and setLayout, which use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);
		assignIds();

		SocketActivity.setActivity(this);
		startTcpManager();
		setValues();
		setLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();
		// The next onResume sees null and builds a new handler for this instance.
		handler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		if (handler == null) {
			createHandler();
		}
		// connection is created in onCreate, which always runs before the first onResume.
		connection.activity = this;
		connection.context = this;
		connection.setHandler(handler);
	}
}
