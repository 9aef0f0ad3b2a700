/*
 * Builds notifications with NotificationCompat on a channel that is created (Android O and later)
 * just before each build. Message notifications get a new id every time. Badge notifications use
 * one id per channel, so a new count replaces the old one and a count of zero or less removes it.
 * isAppIsInBackground is a static check on the importance of running processes and does not depend
 * on the notification methods.
 */
package com.valmevan.mPolice.fire_base;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valmevan.mPolice.R;

import java.util.List;

/**
 * Shows the push notifications of broadcast messages and badge updates, and tells whether the app
 * is in the background.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "mpolice_channel_01";
    private static final String CHANNEL_NAME = "mPolice";

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shows a message notification; a tap opens intent.
     */
    public void showNotificationMessage(String title, String message, Intent intent) {
        // A null or blank message produces no notification at all, while a null title is still
        // allowed.
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        // Masking the clock to its low 28 bits gives a non-negative int, used both as the
        // notification id and as the PendingIntent request code. Each message therefore keeps its
        // own tap intent instead of FLAG_UPDATE_CURRENT overwriting an earlier one. The value
        // wraps after 2^28 ms, about 74.5 hours.
        int id = (int) (System.currentTimeMillis() & 0x0FFFFFFF);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, createChannel(CHANNEL_ID))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        notificationManager().notify(id, builder.build());
    }

    /**
     * Shows the unread count as the notification number (the launcher badge) on channelId.
     */
    public void showNotificationBadge(int badge, String channelId, PendingIntent pendingIntent) {
        // A badge channel is created with the same display name as the message channel, mPolice.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, createChannel(channelId))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(badge + " unread")
                .setNumber(badge)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = notificationManager();
        // The hash of channelId is the fixed id. For example, badge 3 and then badge 0 on the same
        // channel first shows "3 unread" and then cancels that same notification.
        if (badge <= 0) {
            manager.cancel(channelId.hashCode());
        } else {
            manager.notify(channelId.hashCode(), builder.build());
        }
    }

    /**
     * True when no process of this app runs a foreground importance task, i.e. no screen of the
     * app is shown.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case is treated as background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes at IMPORTANCE_FOREGROUND are checked, and the app counts as
            // foreground as soon as this package appears in one of their package lists.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Creating a channel that already exists is allowed and keeps the user's settings for it, so
     * this can run before every notification. Before Android O no channel is created and the id is
     * only passed through to the builder.
     */
    private String createChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager().createNotificationChannel(channel);
        }
        return channelId;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
