/*
 * Opens the system Wi-Fi settings on a long press of the tile, then sends the ACTION_COLLLAPERD
 * broadcast even when the start fails.
 */
package app.controls;

import android.content.Intent;
import android.view.View;

public final class WifiSettingsLongClickListener implements View.OnLongClickListener {
    public final TileAdapter tiles;

    public WifiSettingsLongClickListener(TileAdapter tiles) {
        this.tiles = tiles;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tiles.context.startActivity(intent);
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        tiles.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        // Returning false leaves the long press unconsumed, so a click may still follow on
        // release.
        return false;
    }
}
