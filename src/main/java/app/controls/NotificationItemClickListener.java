/*
 * Opens the app that posted a notification row and dismisses that notification through
 * NotificationListener. In every case that completes, it sends ACTION_COLLLAPERD, and it shows a
 * toast when the app cannot be opened.
 */
package app.controls;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.models.DataItem;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import java.util.Objects;

public final class NotificationItemClickListener implements View.OnClickListener {
    public final NotificationListAdapter adapter;
    public final DataItem item;

    public NotificationItemClickListener(NotificationListAdapter adapter, DataItem item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        // An empty package name, or one with no launch intent, skips to the toast below. The
        // broadcast is sent on both paths.
        if (item.getPackageName().length() > 0) {
            Intent launchIntentForPackage = adapter.context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            // packages without a launcher activity cannot be opened
            if (launchIntentForPackage != null) {
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(launchIntentForPackage);
                // The notification is cancelled by the item's key only after startActivity
                // returns, and NotificationListener.instance must be non-null.
                NotificationListener.instance.cancelNotification(item.getKey());
                adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
        }
        Toast.makeText(adapter.context, "package name not found can't open!", Toast.LENGTH_SHORT).show();
        adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }
}
