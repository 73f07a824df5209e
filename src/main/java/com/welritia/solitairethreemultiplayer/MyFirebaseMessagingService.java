/*
 * Receives Firebase Cloud Messaging messages and turns their notification part into a system
 * notification that opens Login. onMessageReceived applies three gates in order: a notification
 * part must exist, the push preference must be on, and the app must not be in the foreground. Only
 * then does showNotification build and post the notification.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import utils.DebugLog;

public class MyFirebaseMessagingService extends FirebaseMessagingService 
{

	/**
	 * Reports true when this package's process is running with foreground importance.
	 */
	private boolean isAppInForeground(Context context) 
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null process list counts as no match, so the method returns false.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();     
		boolean isInForeground = false;
		for (int i = 0; processes != null && i < processes.size(); i++) 
		{     
			if (processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& processes.get(i).processName.equals(context.getPackageName()))
			{
				isInForeground = true;       
				break;      
			}     
		} 
		return isInForeground;
	}

	private void showNotification(RemoteMessage remoteMessage) 
	{
		// If Login is already in the task, CLEAR_TOP drops the activities above it instead of
		// stacking a new one.
		Intent intent = new Intent(this, Login.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,	PendingIntent.FLAG_ONE_SHOT);

		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Devices below API level 21 get a different small icon; every other builder setting is
		// the same.
		if (android.os.Build.VERSION.SDK_INT < 21) 
		{
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.icon_shilhoutte)
					.setContentTitle(remoteMessage.getNotification().getTitle())
					.setContentText(remoteMessage.getNotification().getBody())
					.setAutoCancel(true)
					.setSound(sound)
					.setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is fixed at 0, so each new notification replaces the one before
			// it.
			notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());		
		} 
		else 
		{
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.solitaire3_icon)
					.setContentTitle(remoteMessage.getNotification().getTitle())
					.setContentText(remoteMessage.getNotification().getBody())
					.setAutoCancel(true)
					.setSound(sound)
					.setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
		}
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from FCM.
	 */

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) 
	{
		super.onMessageReceived(remoteMessage);
		DebugLog.log("MyFirebaseMsgService","Notification:::::");

		Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

		// A message without a notification part has nothing to show, so handling stops here.
		if (remoteMessage.getNotification() == null)
			return;
		Log.d("MyFirebaseMsgService", "Notification Message Body: " +remoteMessage.getNotification().getBody());

		if (!SPreferenceManager.isPushNotification()) 
			return;

		// While the app is in the foreground, the message is dropped without any notification.
		if (!isAppInForeground(getApplicationContext()))
		{
			showNotification(remoteMessage);
		}
	}

}
