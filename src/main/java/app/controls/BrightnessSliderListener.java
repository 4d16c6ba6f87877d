/*
 * Hides the control panel while the brightness slider is being dragged, then restores it once the
 * drag ends. On each value change it picks a brightness icon and writes the value to the system
 * screen-brightness setting. The tile adapter supplies the maximum brightness and the context, and
 * the view holder supplies the views. The panel is reached through the static
 * ControlPanel.instance, and every panel step is skipped when that is null.
 */
package app.controls;

import android.provider.Settings;
import android.view.View;

import app.panel.ControlPanel;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.BoxedVertical;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

public class BrightnessSliderListener implements BoxedVertical.ValueListener {
    public final TileAdapter owner;
    public final TileAdapter.TileViewHolder holder;

    public BrightnessSliderListener(TileAdapter owner, TileAdapter.TileViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onStartTracking(BoxedVertical view) {
        // All four tile rows are hidden at drag start so only the slider stays on screen;
        // onStopTracking makes them visible again.
        holder.layoutRow1.setVisibility(View.INVISIBLE);
        holder.layoutRow2.setVisibility(View.INVISIBLE);
        holder.layoutRow3.setVisibility(View.INVISIBLE);
        holder.layoutRow4.setVisibility(View.INVISIBLE);
        ControlPanel panelInstance = ControlPanel.instance;
        if (panelInstance != null) {
            panelInstance.wallpaperImage.setVisibility(View.INVISIBLE);
            panelInstance.solidWallpaper.setVisibility(View.INVISIBLE);
            panelInstance.settingLayout.setVisibility(View.INVISIBLE);
            panelInstance.indicators.setVisibility(View.INVISIBLE);
            // The dot layout uses GONE rather than INVISIBLE, so it also gives up its layout space
            // while the drag is in progress.
            panelInstance.dotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueChanged(BoxedVertical view, int value) {

        // Icon thresholds: 10 or less shows light1, below half the maximum shows light2, and
        // anything else shows light3. With maxBrightness 255, half is 127.5, so 100 shows light2
        // and 128 shows light3.
        if (value <= 10)
            holder.brightnessIcon.setImageResource(R.drawable.light1);
        else if (value < owner.maxBrightness / 2.0F)
            holder.brightnessIcon.setImageResource(R.drawable.light2);
        else
            holder.brightnessIcon.setImageResource(R.drawable.light3);

        // The value is written on every change, so brightness follows the drag live. Writing
        // Settings.System needs the app's write-settings permission.
        Settings.System.putInt(
                owner.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                value
        );
    }

    @Override
    public void onStopTracking(BoxedVertical view) {
        holder.layoutRow1.setVisibility(View.VISIBLE);
        holder.layoutRow2.setVisibility(View.VISIBLE);
        holder.layoutRow3.setVisibility(View.VISIBLE);
        holder.layoutRow4.setVisibility(View.VISIBLE);
        ControlPanel panelInstance = ControlPanel.instance;
        if (panelInstance != null) {
            // The stored "wallpaper_type" decides which of the two backgrounds comes back. A
            // missing key reads as an empty string, which does not match Solid, so the image
            // wallpaper is shown.
            if (panelInstance.settings.prefs.getString("wallpaper_type", "").equals(WallpaperType.Solid.name())) {
                panelInstance.solidWallpaper.setVisibility(View.VISIBLE);
            } else {
                panelInstance.wallpaperImage.setVisibility(View.VISIBLE);
            }
            panelInstance.settingLayout.setVisibility(View.VISIBLE);
            panelInstance.indicators.setVisibility(View.VISIBLE);
            // The dots are restored only when at least one control is saved under
            // "include_control". Otherwise they stay GONE from the drag start.
            if (panelInstance.settings.loadControls("include_control").size() != 0) {
                panelInstance.dotLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
