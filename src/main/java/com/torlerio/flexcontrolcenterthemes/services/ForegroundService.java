/*
 * A started service that runs in the foreground with an ongoing low-importance notification, so
 * the system is less likely to kill the process. Its STOP receiver lives from onCreate to
 * onDestroy. Each start command (re)creates the channel and re-posts the same notification id, so
 * repeated starts leave one notification.
 */
package com.torlerio.flexcontrolcenterthemes.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.torlerio.flexcontrolcenterthemes.R;

/**
 * Keeps the app alive while the control centre is on, with an ongoing notification (the panel's
 * list recognises it by its title). "STOP" ends it.
 */
public class ForegroundService extends Service {
    public static final String CHANNEL_ID = "control_center";
    /**
     * startForeground needs a non-zero id; the same id on every start replaces the earlier
     * notification instead of adding one.
     */
    public static final int NOTIFICATION_ID = 1;

    public final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the notification and leaves the foreground state before stopping, so the
            // notification doesn't outlive the service.
            stopForeground(true);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 33 the exported flag can be given. RECEIVER_NOT_EXPORTED means only broadcasts
        // sent from inside this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, new IntentFilter("STOP"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, new IntentFilter("STOP"));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist from API 26. Creating a channel that already exists keeps the user's
        // settings for it, so calling this on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Control Center", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("My Control Center is running")
                .setContentText("Swipe the edge handle to open it")
                .setOngoing(true)
                .build());
        // After a kill, START_STICKY restarts the service with a null intent; onStartCommand
        // doesn't read the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; a receiver that is still registered when the
        // service dies would leak.
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only starting is.
        return null;
    }
}
