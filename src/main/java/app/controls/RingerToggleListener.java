package app.controls;

import android.view.View;

public final class RingerToggleListener implements View.OnClickListener {
    public final TileAdapter host;
    public final TileAdapter.TileViewHolder holder;

    public RingerToggleListener(TileAdapter host, TileAdapter.TileViewHolder tileViewHolder) {
        this.host = host;
        this.holder = tileViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Modes follow AudioManager: 2 normal, 1 vibrate, 0 silent. Any mode other than 2 or 1
        // goes to normal. The mode is read again in the else-if, and the tile is redrawn after the
        // change.
        int ringerMode = host.audioManager.getRingerMode();
        // cycle normal -> vibrate -> silent -> normal
        if (ringerMode == 2) {
            host.audioManager.setRingerMode(1);
        } else if (host.audioManager.getRingerMode() != 1) {
            host.audioManager.setRingerMode(2);
        } else {
            host.audioManager.setRingerMode(0);
        }

        host.updateRingerTile(holder);
    }
}
