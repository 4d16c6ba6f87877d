/*
 * Stores seven colours in the prefs shared with TileColorActivityTest, opens ControlPreview and
 * checks that each colour lands where it belongs: background tints on the inactive, active, torch
 * and data tiles, an SRC_ATOP colour filter on the tile icons, the text colour, and the slider
 * fill read from rendered pixels, which native graphics mode makes real.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static com.torlerio.flexcontrolcenterthemes.activities.TileColorActivityTest.centrePixel;
import static com.torlerio.flexcontrolcenterthemes.activities.TileColorActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlPreviewTest {

    @Test
    public void mockPanelTakesTheStoredTileIconTextAndSliderColours() {
        // Each stored colour is different, so a colour applied to the wrong view would fail its
        // check.
        prefs().edit().putInt("inactive", 0xFF111111).putInt("active_tile", 0xFF222222)
                .putInt("torch_tile", 0xFF333333).putInt("data_tile", 0xFF444444)
                .putInt("tile_icon_color", 0xFF555555).putInt("text_color", 0xFF666666)
                .putInt("brightness_slider", 0xFF777777).commit();
        ControlPreview preview = Robolectric.buildActivity(ControlPreview.class).setup().get();
        // Idling lets posted styling run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The Wi-Fi tile shows the inactive colour, and the rotation tile below shows the active
        // one.
        assertEquals(0xFF111111, preview.findViewById(R.id.wifilinear_lay).getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF222222, preview.findViewById(R.id.ln_rotate).getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF333333, preview.findViewById(R.id.lnl_pager_control_flash).getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF444444, preview.findViewById(R.id.mobilenetwork_linear_lay).getBackgroundTintList().getDefaultColor());
        // The filter is compared by value, so both the colour and the SRC_ATOP mode must match.
        assertEquals(new PorterDuffColorFilter(0xFF555555, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) preview.findViewById(R.id.iv_pager_control_wifi)).getColorFilter());
        assertEquals(0xFF666666, ((TextView) preview.findViewById(R.id.control_tv)).getCurrentTextColor());
        // both sliders show part filled, in the slider colour (the fill reaches the centre from below)
        assertEquals(0xFF777777, centrePixel(preview.findViewById(R.id.seek_pager_control_brightness)));
        assertEquals(0xFF777777, centrePixel(preview.findViewById(R.id.seek_pager_control_volume)));
    }
}
