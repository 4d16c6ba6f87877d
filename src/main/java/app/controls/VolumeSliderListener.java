/*
 * Updates the volume icon while the slider moves and sets the music stream volume when the drag
 * ends. The maximum volume and the AudioManager come from the tile adapter.
 */
package app.controls;

import android.media.AudioManager;
import android.widget.ImageView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.BoxedVertical;

public class VolumeSliderListener implements BoxedVertical.ValueListener {

    public final TileAdapter owner;
    public final TileAdapter.TileViewHolder holder;

    public VolumeSliderListener(TileAdapter owner, TileAdapter.TileViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }


    @Override
    public void onStartTracking(BoxedVertical view) {

    }

    @Override
    public void onValueChanged(BoxedVertical view, int value) {

        // The icon reads view.getValue() rather than the value parameter. With maxVolume 15,
        // integer division gives 7, so 0 shows volume1, 1 to 6 show volume2, and 7 or more show
        // volume3.
        if (view.getValue() == 0)
            holder.volumeIcon.setImageResource(R.drawable.volume1);
        else if (view.getValue() > 0 && view.getValue() < owner.maxVolume / 2)
            holder.volumeIcon.setImageResource(R.drawable.volume2);
        else
            holder.volumeIcon.setImageResource(R.drawable.volume3);

    }

    @Override
    public void onStopTracking(BoxedVertical view) {

        // The volume is set only once, on release. Flags 0 means no system volume UI is shown.
        owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, view.getValue(), 0);

    }
}
