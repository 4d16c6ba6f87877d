/*
 * Handles two unrelated taps, chosen by kind, with target and data cast to match. Kind 0 is a
 * plain notification row: it opens the notification's app, or MainActivity for a notification
 * whose title contains "My Control Center is", then refreshes the adapter and sends the
 * ACTION_COLLLAPERD broadcast. Any other kind is the write-settings prompt in PermissionActivity:
 * it asks for the system page for this package and dismisses the dialog.
 */
package app.controls;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.models.DataItem;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import app.ads.AdStatusFlags;

public final class NotificationClickListener implements View.OnClickListener {
    /**
     * 0 selects the adapter and DataItem case and every other value selects the permission case,
     * so target and data must have the matching types or the casts throw ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    public NotificationClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                NotificationAdapter adapter = (NotificationAdapter) this.target;
                DataItem dataItem = (DataItem) this.data;
                if (dataItem.getTitle_txt().contains("My Control Center is")) {
                    try {
                        AdStatusFlags.openedFromNotification = true;
                        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        adapter.context.startActivity(new Intent(adapter.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if(dataItem.getPackageName().length()>0) {
                    // Uses the package's launcher activity; a package with none returns null and
                    // takes the VIEW fallback below.
                    Intent launchIntent = adapter.context.getPackageManager().getLaunchIntentForPackage(dataItem.getPackageName());
                    if (launchIntent != null) {
                        adapter.context.startActivity(launchIntent);
                        // The notification is cancelled by its key after its app starts, then the
                        // groups are rebuilt from the active notifications.
                        NotificationListener.instance.cancelNotification(dataItem.getKey());
                        adapter.refreshNotifications();
                        adapter.notifyDataSetChanged();
                    } else {
                        try {
                            // The fallback does not cancel the notification; if no activity
                            // handles the VIEW intent for that package, the start throws and a
                            // toast is shown instead.
                            adapter.context.startActivity(new Intent("android.intent.action.VIEW").setPackage(dataItem.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            adapter.refreshNotifications();
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                            Toast.makeText(adapter.context, "can't open!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Sent on both paths of a non-empty package name, after the open attempt.
                    adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                    return;
                }
                Toast.makeText(adapter.context, "package name not found can't open!", Toast.LENGTH_SHORT).show();
                adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
            default: {
                PermissionActivity activity = (PermissionActivity) this.target;
                Dialog dialog = (Dialog) this.data;
                Intent intent = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent.setData(Uri.parse("package:"+activity.getPackageName()));
                }
                // Request code 357 identifies this result in PermissionActivity's result callback;
                // the dialog is dismissed once the settings page is requested.
                activity.startActivityForResult(intent, 357);
                dialog.dismiss();
                return;
            }
        }
    }
}
