/*
 * Seek bar listener for the handle size. On every progress change it writes the value into the
 * activity's prefs and calls resizeHandles on each listener in PanelRegistry.listeners, so open
 * overlays follow the slider live.
 */
package app.listeners;

import android.widget.SeekBar;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;

import app.callbacks.PanelSizeListener;
import app.registry.PanelRegistry;

/**
 * Stores the progress under ACTION_TORCH and forwards it to the registered panels as a size
 * change.
 */
public class HandleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EdgeSettActivity activity;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EdgeSettActivity edgeSettActivity = activity;
        // The value is saved on every step, not once at the end of a drag; onStopTrackingTouch is
        // empty.
        edgeSettActivity.prefs
                .getEditor()
                .putInt("ACTION_TORCH", progress)
                .apply();

        // This runs for every progress change, because fromUser is not checked.
        for (PanelSizeListener listener : PanelRegistry.listeners) {
            listener.resizeHandles(progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public HandleSizeSeekListener(EdgeSettActivity edgeSettActivity) {
        this.activity = edgeSettActivity;
    }
}
