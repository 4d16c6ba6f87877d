/*
 * Tests the image crop flow from start to end with real bitmap encoding. Gallery answers
 * MediaStore queries with one PNG written to the app's files. The image list screen passes that
 * path to ResizeImageActivity. The crop's result is then checked in the ControlPref preferences,
 * on disk as a JPEG, and as the background of ControlPreview. The crop view works off the main
 * thread, so open and the test poll with awaitMain rather than idling once. The second test opens
 * a file that was never written and expects the error toast and a finishing screen.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static com.torlerio.flexcontrolcenterthemes.activities.TileColorActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.overlay.InterstitialAdManager;

/**
 * NATIVE graphics makes compress, decodeFile and the bitmap sizes real, which the JPEG header and
 * size checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizeImageActivityTest {

    /** The phone's gallery (MediaStore) with one image in it. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is registered and queried; every query returns this same
         * path.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // There is always one row, with the file path under DATA and _ID 1, whatever
            // projection, selection or sort order was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{path, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The crop view loads, crops and saves on its own thread: run the main looper until it is done. */
    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each draining the main looper and then sleeping 10 ms: about 5 s of
        // waiting in all. The sleep gives the worker thread time to post its result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static ResizeImageActivity open(String path) throws InterruptedException {
        ResizeImageActivity activity = Robolectric.buildActivity(ResizeImageActivity.class,
                new Intent().putExtra("resizePath", path)).setup().get();
        // Either outcome ends the wait: the screen finishing (the load failed) or the done button
        // becoming visible (the image loaded).
        awaitMain(() -> activity.isFinishing() || activity.findViewById(R.id.done_lay).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void galleryImageIsCroppedSavedAsJpegAndStoredAsTheBackground() throws Exception {
        // A solid 120×200 PNG in the app's files directory; these sizes come back in the size
        // checks below.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC2020);
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getAbsolutePath();
        // Registered under the MediaStore authority, so the list screen's MediaStore queries reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        ShowImagesActivity list = Robolectric.buildActivity(ShowImagesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = list.findViewById(R.id.rv_images);
        InterstitialAdManager.getInstance().lastClickTime = 0;
        images.getChildAt(0).performClick();
        // The first row's tap must start the crop screen with the gallery path under "resizePath".
        Intent resize = shadowOf(list).getNextStartedActivity();
        assertEquals(image.getAbsolutePath(), resize.getStringExtra("resizePath"));

        ResizeImageActivity activity = open(resize.getStringExtra("resizePath"));
        // The done tap starts the save on the worker thread, and the screen finishes once it is
        // done, which awaitMain waits for.
        activity.findViewById(R.id.done_lay).performClick();
        awaitMain(activity::isFinishing);

        assertEquals("Image", prefs().getString("wallpaper_type", ""));
        File saved = new File(prefs().getString("wallpaper_custom", ""));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG file begins with the bytes FF D8. Each byte is masked with 0xFF because Java
        // bytes are signed ((byte) 0xFF is -1), then the two are joined high byte first into
        // 0xFFD8.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        // The saved crop keeps the full 120×200 of the source image.
        assertEquals(120, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ControlPreview preview = Robolectric.buildActivity(ControlPreview.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.wallpaperbg)).getDrawable()).getBitmap();
        // The preview's bitmap is 300×500, 2.5 times the 120×200 crop in each direction.
        assertEquals(300, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }

    @Test
    public void anImageThatFailsToLoadShowsTheToastAndCloses() throws Exception {
        // gone.png is never written, so loading it fails.
        Activity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getPath());
        assertTrue(activity.isFinishing());
        assertEquals("Something went wrong.. Try again later.", ShadowToast.getTextOfLatestToast());
    }
}
