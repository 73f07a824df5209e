/*
 * Receives a broadcast and, if the top activity of the front task is not from this app, posts a
 * bonus notification that opens Login when tapped. It uses notification id
 * ResultCodes.BONUS_ALARM, so a repeat broadcast replaces the earlier notification instead of
 * adding a second one.
 */
package utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.ResultCodes;
import com.welritia.solitairethreemultiplayer.R;

import java.util.List;

/**
 * Shows the welcome-bonus notification, but only while none of this app's activities is on top of
 * the front task.
 */
public class NotifyUserMagics extends BroadcastReceiver{

    private final String message = "Welcome Bonus! Click here to claim your FREE MAGIC WAND!";

    /**
     * True if the front task has an activity from this package on top.
     * Package names are compared ignoring case.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int maxtasks = Integer.MAX_VALUE;
        // getRunningTasks lists the most recent task first.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(maxtasks);

        boolean isVisbleFound = false;
        // Math.min(1, size) limits the check to that first task. An empty list gives false, so the
        // notification is posted.
        for (int i = 0; i < Math.min(1, tasks.size()); i++) {
            ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(i);
            if (runningTaskInfo.topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
                isVisbleFound = true;
                break;
            }
        }

        return isVisbleFound;
    }

    /**
     * Suppresses the warning for the deprecated getNotification call below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!isAppInForeground(context)) {
            Intent notificationIntent = new Intent(context, Login.class);
            // With flags 0, a PendingIntent already held for this request code and an equal Login
            // intent is reused as it is.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, ResultCodes.CODE_1_ALT, notificationIntent, 0);
            Notification.Builder not_builder = new Notification.Builder(context);
            String name = context.getResources().getString(R.string.app_name);
            not_builder	.setSmallIcon(R.drawable.solitaire3_icon)
                    .setContentTitle(name)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent);

            Notification notification = not_builder.getNotification();

            // Auto-cancel removes the notification when it is tapped. The defaults add the system
            // sound and vibration.
            notification.flags |=Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ResultCodes.BONUS_ALARM, notification);
        }
    }
}
