/*
 * Full-screen notice that counts down the RemoveAfter seconds read from the "data" object of the
 * launch extra, refreshing the text once per second. When the count passes zero, it relaunches the
 * app's launcher activity. A back press cancels the timer, so the relaunch does not happen.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceScreen extends Activity {

	Timer timer;
	Long remaining;
	private TextView noteView;

	/**
	 * There is no clamping, so a negative duration gives negative fields, and "%02d" prints those
	 * with a minus sign.
	 */
	public static HashMap<String, Integer> splitDuration(long duration) {
		Long hr = duration / 3600;
		Long min = (duration % 3600) / 60;
		Long sec = duration % 60;

		HashMap<String, Integer> data = new HashMap<>();
		data.put("hours", hr.intValue());
		data.put("minutes", min.intValue());
		data.put("seconds", sec.intValue());
		return data;
	}

	private void setupText() {
		noteView = ((TextView)findViewById(R.id.txtNote));
		// 30px per 1280 of screen height, e.g. 45 at 1920.
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDisplayMetrics().heightPixels * 30 / 1280);
		noteView.setTypeface(Login.appTypeface);
	}

	private void startCountdown(final Long removeAfter, final String msg) {
		timer = new Timer();
		remaining = removeAfter;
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
						HashMap<String, Integer> data = splitDuration(remaining);
						String time = msg + String.format("%02d", data.get("hours")) + ":"
								+ String.format("%02d", data.get("minutes")) + ":"
								+ String.format("%02d", data.get("seconds")) + " Minutes";
						noteView.setText(time);
						remaining--;
						// Stops after the tick that shows 00:00:00, then starts the package's
						// launch intent with CLEAR_TOP.
						if(remaining < 0) // to terminate at end of scheduler
						{
							timer.cancel();
							Intent intent = getBaseContext().getPackageManager()
									.getLaunchIntentForPackage( getBaseContext().getPackageName() );
							intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
				}
		},0 , 1000);
	}

	private void applyData(JSONObject res) {
		if(timer != null)
			timer.cancel();
	
		try
		{
			String removeAfter = res.getString("RemoveAfter");
			// Only RemoveAfter is read, and the message prefix is fixed here.
			startCountdown(Long.valueOf(removeAfter), "Server is in maintenance mode up to ");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Without this, the timer would keep ticking after the screen closes and could still
		// relaunch the app.
		if(timer != null)
			timer.cancel();
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_screen);
		setupText();

		try
		{
			// Missing extras or bad JSON leave the screen with no countdown, because the exception
			// is swallowed.
			JSONObject res = new JSONObject(getIntent().getExtras().getString("data"));
			res = res.getJSONObject("data");
			applyData(res);
		}
		catch (Exception e) {}

	}

}
