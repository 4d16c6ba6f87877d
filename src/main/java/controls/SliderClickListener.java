/*
 * Opens a colour picker for the slider's colour when its row is tapped, seeded from the colour
 * saved under brightness_slider.
 */
package controls;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

/**
 * Slider colour row of the tile colour screen: slot 3 ("brightness_slider", white when unset), in
 * the same picker as the other colour rows.
 */
public final class SliderClickListener implements View.OnClickListener {
    public final TileColorActivity activity;

    public SliderClickListener(TileColorActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The slot is set before the dialog opens, so anything that reads selectedIndex while the
        // picker is up sees 3.
        activity.selectedIndex = 3;
        int color = activity.getPrefs().prefs.getInt("brightness_slider",
                ContextCompat.getColor(activity.getActivityRef(), R.color.white));
        // A custom picker with an alpha slider and no presets, shown with the activity as its
        // host.
        ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setColor(color)
                .setShowAlphaSlider(true).setAllowPresets(false).show(activity);
    }
}
