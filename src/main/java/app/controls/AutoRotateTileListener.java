package app.controls;

import android.content.res.ColorStateList;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;

import app.overlay.ControlPrefStore;

/**
 * Flips the system auto-rotate setting. Writing Settings.System requires the write-settings
 * permission granted through the settings page.
 */
public final class AutoRotateTileListener implements View.OnClickListener {
    public final TileAdapter tiles;
    public final TileAdapter.TileViewHolder holder;

    public AutoRotateTileListener(TileAdapter tiles, TileAdapter.TileViewHolder holder) {
        this.tiles = tiles;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TileAdapter tiles = this.tiles;
        TileAdapter.TileViewHolder holder = this.holder;
        try {
            // A value of 1 means auto-rotate is on. The tile writes the opposite value and then
            // retints.
            if (Settings.System.getInt(tiles.context.getContentResolver(), "accelerometer_rotation") == 1) {
                Settings.System.putInt(tiles.context.getContentResolver(), "accelerometer_rotation", 0);
                LinearLayout rotateTile = holder.rotateTile;
                ControlPrefStore prefStore = tiles.prefs;
                rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefStore.prefs.getInt("active_tile", ContextCompat.getColor(tiles.context, R.color.default_active))));
            } else {
                Settings.System.putInt(tiles.context.getContentResolver(), "accelerometer_rotation", 1);
                LinearLayout rotateTile = holder.rotateTile;
                ControlPrefStore prefStore = tiles.prefs;
                rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefStore.prefs.getInt("inactive", ContextCompat.getColor(tiles.context, R.color.default_tile))));
            }
        } catch(Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
