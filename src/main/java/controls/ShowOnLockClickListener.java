/*
 * Flips one boolean preference and mirrors it on the view's selected state. The view is set from
 * the computed value, not by reading the preference back.
 */
package controls;

import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;

/**
 * Show-on-lock toggle of the control settings screen: flips on_lock_Screen (unset counts as true)
 * and marks the show_on_lock view to match, as SettingsClickListener3 does for the second panel.
 */
public final class ShowOnLockClickListener implements View.OnClickListener {
    public final ControlSettingsActivity activity;

    public ShowOnLockClickListener(ControlSettingsActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With the default true, the first tap on an unset preference stores false.
        boolean showOnLock = !activity.getSettings().prefs.getBoolean("on_lock_Screen", true);
        // apply writes in the background, but the new value is already in memory for the next
        // read, so a quick second tap still flips correctly.
        activity.getSettings().getEditor().putBoolean("on_lock_Screen", showOnLock).apply();
        activity.getShowOnLockView().setSelected(showOnLock);
    }
}
