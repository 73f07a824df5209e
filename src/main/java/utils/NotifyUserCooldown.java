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
 * Shows a tournament-cooldown notification, but only while none of this app's activities is on top
 * of the front running task.
 */
public class NotifyUserCooldown extends BroadcastReceiver{

    private final String message = "The wait is over! You can start new Tournament Now!";

    /**
     * True if the front running task has an activity from this package on top.
     * Package names are compared ignoring case.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int maxtasks = Integer.MAX_VALUE;
        // Integer.MAX_VALUE asks for every task the system will report.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(maxtasks);

        boolean isVisbleFound = false;
        for (int i = 0; i < Math.min(1, tasks.size()); i++) {
            ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(i);
            if (runningTaskInfo.topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
                isVisbleFound = true;
                break;
            }
        }

        return isVisbleFound;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing is built while the app is showing, so the user is not notified about something
        // they can already see.
        if (!isAppInForeground(context)) {
            Intent notificationIntent = new Intent(context, Login.class);
            // Request code ResultCodes.CODE_1_ALT with flags 0. NotifyUserMagics uses the same
            // code and the same Login intent, so the system treats both as one PendingIntent.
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

            // These flags are added to the built Notification object, not to the builder.
            notification.flags |=Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ResultCodes.COOLDOWN_ALARM_ID, notification);
        }
    }
}
