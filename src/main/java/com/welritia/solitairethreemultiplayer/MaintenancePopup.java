/*
 * Popup that shows a per-second countdown from maintenance data, which arrives either in the
 * launch extra "data" or later as a CODE_49 message on the static handler. Both paths unwrap a
 * "data" object and pass it to applyData, which cancels any running timer and starts a new one.
 * The timer rewrites the note text on the UI thread. The handler is created in onResume only when
 * it is null and is cleared in onDestroy, and the static visible flag is true only between
 * onResume and onPause. Sizes are scaled against a 720x1280 reference screen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.MusicManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenancePopup extends Activity implements View.OnClickListener
{

	/**
	 * Public and static, so it can be reached without a reference to the activity; it is null
	 * before the first onResume and after onDestroy.
	 */
	public static Handler handler;
	private TextView noteView;
	private Button closeButton;
	Timer timer;
	/**
	 * Seconds left to display, lowered by one on each tick.
	 */
	Long countdown;
	public static boolean visible = false;

	private void adjustLayout() {
		int screenW = getResources().getDisplayMetrics().widthPixels;
		int screenH = getResources().getDisplayMetrics().heightPixels;

		int closeButtonOriginalHeight = 90;
		int closeButtonOriginalWidth = 536;
		int closeButtonWidth = (int) (screenH * closeButtonOriginalHeight / 1280) * closeButtonOriginalWidth / closeButtonOriginalHeight;

		RelativeLayout frmMaintenance = ((RelativeLayout) findViewById(R.id.frmMaintenancePopup));
		ViewGroup.LayoutParams layoutParams = frmMaintenance.getLayoutParams();
		// The frame height is 600/1280 of the screen height, and the width keeps a 700:600 ratio,
		// e.g. screenH 1920 gives h 900 and w 1050.
		int h = (600 * screenH / 1280);
		int w = h * 700 / 600;
		layoutParams.height = h;
		layoutParams.width = w;

		// Vertical padding scales from the height on a 1280 base and horizontal padding from the
		// width on a 720 base; a 1080x1920 screen gives 75 for both.
		int padTop = (int) (50 * screenH / 1280);
		int padLeft = (int) (50 * screenW / 720);
		frmMaintenance.setPadding(padLeft, padTop, padLeft, padTop);

		//close button margin
		RelativeLayout.LayoutParams btnClose_lparams = ((RelativeLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams());
		int originalHeight = 60, originalWidth = 177;
		int closeWidth = (int) (screenH * originalHeight / 1280) * originalWidth / originalHeight;
		int s = 30;
		// 30px on a 1280-high screen, e.g. 45 at 1920.
		btnClose_lparams.bottomMargin = (int) (screenH * s / 1280);

		adjustTextSizes();


	}

	private void startCountdown(final Long removeAfter, final Long startAfter, final String msg) {
		timer = new Timer();
		countdown = startAfter;
		// Zero delay shows the text at once, then every 1000 ms; the work runs on the Timer
		// thread, so view updates are posted with runOnUiThread.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						HashMap<String, Integer> data = splitDuration(countdown);
						HashMap<String, Integer> timerVal = splitDuration(removeAfter - startAfter);
						String time = msg + String.format("%02d", data.get("hours")) + ":"
								+ String.format("%02d", data.get("minutes")) + ":"
								+ String.format("%02d", data.get("seconds"));

						// The window length in whole minutes, truncated, e.g. removeAfter 3900 and
						// startAfter 300 give msg + "00:05:00 upto 60 Minutes" on the first tick.
						time += " upto "+toMinutes(removeAfter - startAfter)+" Minutes";
						noteView.setText(time);
						countdown--;
						// The tick that shows 00:00:00 lowers countdown to -1, so zero is the last
						// value displayed.
						if(countdown < 0) // to terminate at end of scheduler
						{
							timer.cancel();
						}
					}
				});
			}
		},0 , 1000);
	}

	private void applyData(JSONObject res) {
		// Cancelling first keeps an earlier timer from writing to the note alongside the new one.
		if(timer != null)
			timer.cancel();

		// the details may come nested in a MAINTAINANCE_DATA object
		try
		{
			if(res.has("MAINTAINANCE_DATA"))
				res = res.getJSONObject("MAINTAINANCE_DATA");

			String removeAfter = res.getString("RemoveAfter");
			String startAfter = res.getString("StartAfter");
			String msg = res.getString("m");

			// A non-numeric value throws NumberFormatException, which is not caught here; both
			// callers swallow it.
			startCountdown(Long.valueOf(removeAfter), Long.valueOf(startAfter), msg);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	private void adjustTextSizes() {
		int screenH = getResources().getDisplayMetrics().heightPixels;
		TextView view = (TextView) findViewById(R.id.txtNote);
		// 28px per 1280 of screen height, e.g. 42 at 1920.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) screenH * 28 / 1280);
		view.setTypeface(Login.appTypeface);

		((Button)findViewById(R.id.btnClose)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) screenH * 26 / 1280);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message)
			{
				// Other message codes are ignored; returning false also lets the Handler's own
				// handleMessage run.
				if (message.what == ResultCodes.CODE_49) { // maintenance mode update
					try
					{
						// message.obj must hold JSON with a "data" object; any parse failure is
						// dropped silently.
						JSONObject res = new JSONObject(message.obj.toString());
						res = res.getJSONObject("data");
						applyData(res);
					}
					catch (Exception e) {}
				}
				return false;
			}
		});
	}

	private void bindViews() {
		noteView = ((TextView)findViewById(R.id.txtNote));
		closeButton = ((Button)findViewById(R.id.btnClose));
		setListeners();
	}

	private void setListeners() {
		closeButton.setOnClickListener(this);
	}

	/**
	 * Integer division truncates, e.g. 119 seconds gives 1.
	 */
	public int toMinutes(long sec)
	{
		return (int) (sec / 60);
	}

	/**
	 * Splits seconds into hours, minutes and seconds, and clamps a negative field to 0, e.g. 3725
	 * gives 1, 2, 5 and -5 gives 0, 0, 0.
	 */
	public HashMap<String, Integer> splitDuration(long duration)
	{
		Long hr = duration / 3600;
		Long min = (duration % 3600) / 60;
		Long sec = duration % 60;
		if (hr < 0) hr = Long.valueOf(0);
		if (min < 0) min = Long.valueOf(0);
		if (sec < 0) sec = Long.valueOf(0);


		HashMap<String, Integer> data = new HashMap<>();
		data.put("hours", hr.intValue());
		data.put("minutes", min.intValue());
		data.put("seconds", sec.intValue());
		return data;
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		switch(v.getId())
		{
			case R.id.btnClose:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_popup);
		bindViews();

		try
		{
			// Missing extras or bad JSON are swallowed, and the popup then shows without a
			// countdown.
			JSONObject res = new JSONObject(getIntent().getExtras().getString("data"));
			res = res.getJSONObject("data");
			applyData(res);
		}
		catch (Exception e) {}

		// Runs whether or not the data was applied.
		adjustLayout();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops ticks from touching the views of a destroyed activity.
		if(timer != null)
			timer.cancel();
		// A popup opened later makes its own handler in onResume.
		handler = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		visible = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		visible = true;
		if(handler == null)
			initHandler();
	}

}
