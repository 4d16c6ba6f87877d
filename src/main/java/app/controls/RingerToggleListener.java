package app.controls;

import android.media.AudioManager;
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
        // Any mode other than normal or vibrate goes to normal. The mode is read again in the
        // else-if, and the tile is redrawn after the change.
        int ringerMode = host.audioManager.getRingerMode();
        // cycle normal -> vibrate -> silent -> normal
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            host.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (host.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
            host.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            host.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        host.updateRingerTile(holder);
    }
}
