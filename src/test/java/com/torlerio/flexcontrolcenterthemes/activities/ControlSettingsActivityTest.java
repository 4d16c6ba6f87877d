/*
 * Tests the control-settings screen: two switches saved to shared prefs, read through
 * TileColorActivityTest.prefs, rows that open other screens behind the interstitial gate, and the
 * background dialog's solid, device, default and image choices. Each choice is checked both in the
 * stored values and by opening ControlPreview or SetDeviceActivity, which read those values. A
 * fresh activity is built before each test, and the gate's lastClickTime is cleared before every
 * gated tap.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static com.torlerio.flexcontrolcenterthemes.activities.TileColorActivityTest.pick;
import static com.torlerio.flexcontrolcenterthemes.activities.TileColorActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.overlay.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlSettingsActivityTest {

    /**
     * Rebuilt before every test by open.
     */
    private ControlSettingsActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ControlSettingsActivity.class).setup().get();
    }

    /** Taps a row whose screen opens behind the interstitial gate (its 700 ms debounce aside). */
    private String tapThroughInterstitial(View row) {
        // Clearing lastClickTime keeps the gate's debounce from dropping this tap.
        InterstitialAdManager.getInstance().lastClickTime = 0;
        row.performClick();
        // Idling runs work the gate posts, which may include the start of the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the tap started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    private Dialog openBackgroundDialog() {
        activity.findViewById(R.id.background_type).performClick();
        // The dialog that the background row has just opened is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bothTogglesFlipAndPersist() {
        // select_show stores second_panel and show_lock stores on_lock_Screen; the default passed
        // is true, so false proves each tap wrote the value.
        activity.findViewById(R.id.select_show).performClick();
        activity.findViewById(R.id.show_lock).performClick();
        assertFalse(prefs().getBoolean("second_panel", true));
        assertFalse(prefs().getBoolean("on_lock_Screen", true));

        // A new activity must read the stored values and show both switches unselected.
        ControlSettingsActivity reopened = Robolectric.buildActivity(ControlSettingsActivity.class).setup().get();
        assertFalse(reopened.findViewById(R.id.second_panel).isSelected());
        assertFalse(reopened.findViewById(R.id.show_on_lock).isSelected());
        // One more tap turns the lock-screen switch back on, both in prefs and on screen.
        reopened.findViewById(R.id.show_lock).performClick();
        assertTrue(prefs().getBoolean("on_lock_Screen", false));
        assertTrue(reopened.findViewById(R.id.show_on_lock).isSelected());
    }

    @Test
    public void rowsOpenEditControlsTileColoursAndPreview() {
        // Each row must open its own screen once it passes the gate.
        assertEquals(EditControlActivity.class.getName(), tapThroughInterstitial(activity.findViewById(R.id.add_controls)));
        assertEquals(TileColorActivity.class.getName(), tapThroughInterstitial(activity.findViewById(R.id.tile_color)));
        assertEquals(ControlPreview.class.getName(), tapThroughInterstitial(activity.findViewById(R.id.preview_controls)));
    }

    @Test
    public void solidColourIsStoredHighlightedAndPreviewed() {
        openBackgroundDialog().findViewById(R.id.solid_lay).performClick();
        // pick, from TileColorActivityTest, chooses the colour in the picker that the solid row
        // opens.
        pick(activity, 0xFF00AA00);
        assertEquals(0xFF00AA00, prefs().getInt("solid_color", 0));
        assertEquals("Solid", prefs().getString("wallpaper_type", ""));

        // Opening the dialog again highlights the solid entry.
        assertTrue(openBackgroundDialog().findViewById(R.id.solid_set).isSelected());
        ControlPreview preview = Robolectric.buildActivity(ControlPreview.class).setup().get();
        View solid = preview.findViewById(R.id.solidWallpaper);
        assertEquals(View.VISIBLE, solid.getVisibility());
        assertEquals(0xFF00AA00, ((ColorDrawable) solid.getBackground()).getColor());
        // With a solid colour the bundled wallpaper image is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.wallpaperbg).getVisibility());
    }

    @Test
    public void deviceWallpaperIsShownThenSavedAsTheBackground() throws Exception {
        Dialog dialog = openBackgroundDialog();
        assertEquals(SetDeviceActivity.class.getName(), tapThroughInterstitial(dialog.findViewById(R.id.device_lay)));

        // A 36 × 76 bitmap filled with one colour becomes the device wallpaper.
        Bitmap wallpaper = Bitmap.createBitmap(36, 76, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xFFEEDD00);
        WallpaperManager.getInstance(activity).setBitmap(wallpaper);
        // The read permission is granted before SetDeviceActivity is created, because the activity
        // reads the wallpaper when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SetDeviceActivity device = Robolectric.buildActivity(SetDeviceActivity.class).setup().get();
        Bitmap shown = ((RoundedDrawable) ((ImageView) device.findViewById(R.id.views)).getDrawable()).getSourceBitmap();
        // (18, 38) is the centre of the 36 × 76 bitmap.
        assertEquals(0xFFEEDD00, shown.getPixel(18, 38));

        device.findViewById(R.id.img_done).performClick();
        // 300 ms of looper time lets the save finish before prefs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Device", prefs().getString("wallpaper_type", ""));
        // The saved file's path is stored under wallpaper_custom, and it must hold the same
        // pixels.
        Bitmap saved = BitmapFactory.decodeFile(prefs().getString("wallpaper_custom", ""));
        assertEquals(0xFFEEDD00, saved.getPixel(18, 38));
        assertEquals("Wallpaper Set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(device.isFinishing());
    }

    @Test
    public void withNoStillWallpaperTheDeviceScreenOpensWithAnEmptyPreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SetDeviceActivity device = Robolectric.buildActivity(SetDeviceActivity.class).setup().get();
        // No wallpaper bitmap was set, so the preview has no drawable.
        assertNull(((ImageView) device.findViewById(R.id.views)).getDrawable());
        device.findViewById(R.id.img_done).performClick();
        // With nothing to save, Done leaves the screen open.
        assertFalse(device.isFinishing());
    }

    @Test
    public void defaultClearsTheTypeAndThePreviewShowsTheBundledWallpaper() {
        // A solid colour is set first, so the default choice has something to clear.
        prefs().edit().putString("wallpaper_type", "Solid").putInt("solid_color", 0xFF00AA00).commit();
        Dialog dialog = openBackgroundDialog();
        dialog.findViewById(R.id.default_lay).performClick();
        // The default passed is null, so "" shows the type was set to empty and not removed.
        assertEquals("", prefs().getString("wallpaper_type", null));
        assertFalse(dialog.isShowing());

        ControlPreview preview = Robolectric.buildActivity(ControlPreview.class).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.solidWallpaper).getVisibility());
        // The preview falls back to the bundled wallpaper drawable.
        assertNotNull(((ImageView) preview.findViewById(R.id.wallpaperbg)).getDrawable());
    }

    @Test
    public void imageRowOpensTheGalleryList() {
        Dialog dialog = openBackgroundDialog();
        // The image row opens the gallery list and closes the dialog.
        assertEquals(ShowImagesActivity.class.getName(), tapThroughInterstitial(dialog.findViewById(R.id.image_lay)));
        assertFalse(dialog.isShowing());
    }
}
