/*
 * Handles a tap on a merged notification row: it opens the app of the given item, cancels every
 * notification in the group, rebuilds the adapter, then sends the ACTION_COLLLAPERD broadcast.
 */
package app.controls;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.models.DataItem;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import java.util.ArrayList;

public final class NotificationGroupClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int groupIndex;
    public final DataItem item;

    public NotificationGroupClickListener(NotificationAdapter adapter, int groupIndex, DataItem item) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Read before the refresh below clears notificationGroups; groupIndex must still index
        // that list or get throws.
        ArrayList<DataItem> dataItems = NotificationAdapter.notificationGroups.get(groupIndex).getDataItems();
        // An empty package name, or a package without a launcher activity, falls through to the
        // toast below.
        Intent launchIntent = item.getPackageName().length()>0 ? adapter.context.getPackageManager().getLaunchIntentForPackage(item.getPackageName()) : null;
        if(launchIntent != null) {
            // setFlags replaces any flags the launch intent carried with FLAG_ACTIVITY_NEW_TASK
            // alone, which a non-activity context needs to start an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(launchIntent);
            try {
                // A failure while cancelling stops the loop and skips the refresh, but the app has
                // already started and the broadcast is still sent.
                for (int i = 0; i < dataItems.size(); ++i) {
                    DataItem groupItem = dataItems.get(i);
                    NotificationListener.instance.cancelNotification(groupItem.getKey());
                }
                adapter.refreshNotifications();
                adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
            return;
        }
        Toast.makeText(adapter.context, "package name not found can't open!", Toast.LENGTH_SHORT).show();
        adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }
}
