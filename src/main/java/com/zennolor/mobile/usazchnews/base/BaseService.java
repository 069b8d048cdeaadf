/*
 * Base for services that, on Android 8.0 and later, move themselves to the foreground as soon as
 * they are created. onCreate builds a silent notification on a channel made by
 * createNotificationChannel. Tapping the notification opens this app's page in system settings.
 * The same number serves as the notification id and, as a string, the channel id. stopService
 * undoes the foreground state before stopping. A subclass that overrides onCreate must call
 * super.onCreate to get this behaviour.
 */
package com.zennolor.mobile.usazchnews.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.zennolor.mobile.usazchnews.R;

public abstract class BaseService extends Service {

    private static final String PACKAGE_URL_SCHEME = "package:";

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from API 26. Below that no notification is built and
        // the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title resource is a format string, with the app name passed as its only
            // argument.
            String title = String.format(getResources().getString(R.string.my_notification_title), getString(R.string.app_name));
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details-settings action needs a "package:" URI to pick which app's page it
            // opens.
            Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
            intent.setData(uri);
            // FLAG_IMMUTABLE stops the code that fires this intent from changing it. Android 12
            // and later require either this flag or FLAG_MUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1425, intent, PendingIntent.FLAG_IMMUTABLE);
            // This runs on every onCreate. Creating a channel whose id already exists does not
            // fail.
            String channelId = BaseService.createNotificationChannel(getApplicationContext());
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.drawable.jpush_notification_icon)
                    .setContentTitle(title)
                    .setContentText(getString(R.string.my_notification_content))
                    .setWhen(0)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .build();
            // The id must be nonzero for startForeground.
            startForeground(10088, notification);
        }
    }

    /**
     * Static so it can be called without a running service. It returns the channel id on API 26
     * and later, and null below that.
     */
    public static String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = String.valueOf(10088);
            String appName = "yasheng";
            // Default importance would normally play a sound, so sound, vibration and lights are
            // all switched off below.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, appName, importance);

            channel.setDescription("yasheng~");
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            // PUBLIC shows the notification's full content on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            return channelId;
        } else {
            // onCreate calls this only under the same version check, so the builder never receives
            // this null.
            return null;
        }
    }

    /**
     * Below API 26, where onCreate never went foreground, only stopSelf is needed.
     */
    public void stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
        stopSelf();
    }
}
