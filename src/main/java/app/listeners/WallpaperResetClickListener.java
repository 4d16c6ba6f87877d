/*
 * Clears the chosen wallpaper type, reloads the live panel's wallpaper when the panel is enabled,
 * and closes the wallpaper dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;

import app.panel.ControlPanel;

public final class WallpaperResetClickListener implements View.OnClickListener {

     public final  ControlSettingsActivity activity;         public final  Dialog dialog;

    public WallpaperResetClickListener(ControlSettingsActivity controlSettingsActivity, Dialog dialog) {
        this.activity = controlSettingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ControlSettingsActivity controlSettingsActivity = this.activity;
        // The written value matches none of the Image, Solid or Device names, so the wallpaper
        // dialog highlights no row when opened again.
        controlSettingsActivity.getSettings().getEditor().putString("wallpaper_type", "").apply();
        // The reload runs only with STATS_ENABLE_PANEL true and a non-null ControlPanel.instance,
        // after the type is already cleared.
        if (controlSettingsActivity.getSettings().prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
            try {
                ControlPanel controlPanel = ControlPanel.instance;
                if (controlPanel != null) {
                    controlPanel.loadWallpaper();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached even when the reload throws, since the exception is caught and only printed.
        dialog.dismiss();
    }
}
