/*
 * Reacts to the edge settings color bar. The thumb takes the picked color, COLOR_PANEL stores it,
 * and each PanelSizeListener in PanelRegistry gets it as the handle color.
 */
package app.listeners;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;
import com.torlerio.flexcontrolcenterthemes.customview.ColorSeekBar;

import app.callbacks.PanelSizeListener;
import app.registry.PanelRegistry;

public final class PanelColorListener implements ColorSeekBar.OnColorChangedListener {

    public final EdgeSettActivity activity;

    public final void onColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
        EdgeSettActivity edgeSettActivity = this.activity;
        ColorSeekBar colorSeekBar = edgeSettActivity.colorSeekBar;
        // The three callback arguments are unused; the color is read back from the seek bar each
        // time.
        colorSeekBar.setThumbColor(colorSeekBar.getColor());
        edgeSettActivity.prefs.getEditor().putInt("COLOR_PANEL", edgeSettActivity.colorSeekBar.getColor()).apply();
        int panelColor = edgeSettActivity.colorSeekBar.getColor();
        for (PanelSizeListener listener : PanelRegistry.listeners) {
            listener.setHandleColor(panelColor);
        }
    }

    public PanelColorListener(EdgeSettActivity activity) {
        this.activity = activity;
    }
}
