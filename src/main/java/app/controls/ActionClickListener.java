/*
 * Routes one click to one of several owners through an Object target and an int selector, both
 * fixed at construction. Case 0 and the default case also touch shared static state: the launch
 * flag in AdStatusFlags, the NotificationAdapter.notificationGroups list, and
 * ControlPanel.closeImage.
 */
package app.controls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ExitActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import java.util.Objects;

import app.panel.ControlPanel;
import app.ads.AdStatusFlags;

/**
 * Handles clicks for four targets, chosen by kind. 0 opens MainActivity from a TileAdapter, 1
 * closes an ExitActivity, 2 rotates the crop view by 90 degrees, and any other value clears
 * notifications from a ControlPanel. The target must match its kind, or the cast throws.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TileAdapter tileHost = (TileAdapter) this.target;
                Objects.requireNonNull(tileHost);
                // The flag is set before the launch, so it is already true by the time
                // MainActivity runs.
                AdStatusFlags.launchedFromPanel = true;
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from the adapter's context, which is
                // not required to be an Activity.
                tileHost.context.startActivity(new Intent(tileHost.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                tileHost.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
            case 1: {
                Activity activity = (ExitActivity) this.target;
                // finishAffinity closes the activities below this one in its task that share its
                // affinity, and finish then ends this one.
                activity.finishAffinity();
                activity.finish();
                return;
            }
            case 2:
                ((ResizeImageActivity) this.target).cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                return;
            default: {
                ControlPanel panel = (ControlPanel) this.target;
                Objects.requireNonNull(panel);
                // With no groups, nothing is cancelled and the list is left alone, but the close
                // icon below is still reset.
                if (NotificationAdapter.notificationGroups.size() != 0) {
                    NotificationListener.instance.cancelAllNotifications();
                    NotificationAdapter notificationAdapter = panel.notificationAdapter;
                    Objects.requireNonNull(notificationAdapter);
                    // Exceptions from clearing the shared static list or refreshing the adapter
                    // are swallowed. The cancelAllNotifications call above is outside this try.
                    try {
                        NotificationAdapter.notificationGroups.clear();
                        notificationAdapter.notifyDataSetChanged();
                        // After clear() the size is 0, so the broadcast goes out whenever the
                        // clear and the refresh did not throw.
                        if (NotificationAdapter.notificationGroups.size() == 0) {
                            notificationAdapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                        }
                    } catch (Exception e) {
                    }
                }
                ControlPanel.closeImage.setImageResource(R.drawable.donees);
                return;
            }
        }
    }
}
