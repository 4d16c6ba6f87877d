/*
 * Tests TileColorActivity's eight colour rows with real drawing. Each row opens the colour picker,
 * and the picked colour must land in the ControlPref preferences under that row's key and in the
 * centre pixel of its swatch. ROWS, SWATCHES and KEYS are parallel arrays: index i of each names
 * the same setting, so they must keep the same length and order. prefs, pick and centrePixel are
 * package-level helpers, and ResizeImageActivityTest imports prefs from here.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileColorActivityTest {

    /**
     * Parallel to SWATCHES and KEYS: row i is tapped, SWATCHES[i] is drawn and KEYS[i] is read.
     */
    private static final int[] ROWS = {R.id.bg_tile, R.id.active_tile, R.id.text_color, R.id.brightness,
            R.id.notification_view, R.id.tile_icon_lay, R.id.torch_tile, R.id.mobile_data_tile};
    private static final int[] SWATCHES = {R.id.bg_tile_view, R.id.active_tile_view, R.id.text_tile_view,
            R.id.seekview, R.id.notification, R.id.tile_icon_view, R.id.torch_tile_view, R.id.data_tile_view};
    private static final String[] KEYS = {"inactive", "active_tile", "text_color", "brightness_slider",
            "notification_color", "tile_icon_color", "torch_tile", "data_tile"};

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ControlPref", Context.MODE_MULTI_PROCESS);
    }

    /** What the user does in the open colour picker: moves it to the colour, then taps Select. */
    static void pick(FragmentActivity activity, int color) {
        // Idles first so the picker dialog fragment has been added; if no picker is open, the
        // lookup by tag returns null and the cast call throws.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("color-picker-dialog")).getDialog();
        ((ColorPickerView) dialog.findViewById(R.id.cpv_color_picker_view)).setColor(color, true);
        // button1 is the dialog's positive button, the Select that commits the colour.
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs the work the selection posted before the caller reads preferences or pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int centrePixel(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Reads the middle pixel, e.g. (50, 20) for a 100×40 swatch, away from any edge or
        // rounding.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void eachRowStoresItsPickedColourAndTintsItsSwatch() {
        TileColorActivity activity = Robolectric.buildActivity(TileColorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < ROWS.length; i++) {
            // Each row gets a different opaque colour: row 0 is 0xFF102030, row 1 is 0xFF202830,
            // and row 7 is 0xFF805830. Alpha stays FF for every row.
            int color = 0xFF102030 + i * 0x00100800;
            activity.findViewById(ROWS[i]).performClick();
            pick(activity, color);
            // The key is the assertion message, so a failure names the row.
            assertEquals(KEYS[i], color, prefs().getInt(KEYS[i], 0));
            assertEquals(KEYS[i], color, centrePixel(activity.findViewById(SWATCHES[i])));
        }
    }

    @Test
    public void resetWritesTheEightDefaultsAndRetintsTheSwatches() {
        for (String key : KEYS) {
            // Seeds purple under every key so the reset shows up as a change; commit writes at
            // once.
            prefs().edit().putInt(key, 0xFF800080).commit();
        }
        TileColorActivity activity = Robolectric.buildActivity(TileColorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.reset_all_color).performClick();

        int white = ContextCompat.getColor(activity, R.color.white);
        // Listed in KEYS order: tile, active, four whites, torch and data.
        int[] defaults = {ContextCompat.getColor(activity, R.color.default_tile),
                ContextCompat.getColor(activity, R.color.default_active), white, white, white, white,
                ContextCompat.getColor(activity, R.color.default_torch),
                ContextCompat.getColor(activity, R.color.default_data)};
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], defaults[i], prefs().getInt(KEYS[i], 0));
            assertEquals(KEYS[i], defaults[i], centrePixel(activity.findViewById(SWATCHES[i])));
        }
    }
}
