/*
 * Toggles the system auto-rotate setting from the rotate tile: it reads "accelerometer_rotation"
 * from Settings.System, writes the opposite value and recolors the tile. The adapter supplies the
 * context and the stored colors, and the holder supplies the tile view.
 */
package app.controls;

import android.content.res.ColorStateList;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;

public final class AutoRotateTileListener implements View.OnClickListener {
    public final TileAdapter tiles;
    public final TileAdapter.TileViewHolder holder;

    public AutoRotateTileListener(TileAdapter tiles, TileAdapter.TileViewHolder holder) {
        this.tiles = tiles;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Only 1 counts as on, and any other value takes the else branch and writes 1. A
            // missing setting throws before any write, so the tile keeps its tint.
            if (Settings.System.getInt(tiles.context.getContentResolver(), "accelerometer_rotation") == 1) {
                Settings.System.putInt(tiles.context.getContentResolver(), "accelerometer_rotation", 0);
                holder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(tiles.prefs.prefs.getInt("active_tile", ContextCompat.getColor(tiles.context, R.color.default_active))));
            } else {
                Settings.System.putInt(tiles.context.getContentResolver(), "accelerometer_rotation", 1);
                holder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(tiles.prefs.prefs.getInt("inactive", ContextCompat.getColor(tiles.context, R.color.default_tile))));
            }
        } catch(Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
