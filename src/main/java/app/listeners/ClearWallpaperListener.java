/*
 * On click, shows a loading dialog, empties the Wallpaper cache folder, then posts
 * WallpaperSaveTask to the main looper 200 ms later to write the new bitmap. The dialog is handed
 * to the task, which dismisses it; this listener never closes it.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.SetDeviceActivity;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

public final class ClearWallpaperListener implements View.OnClickListener {

    public final SetDeviceActivity activity;
    /**
     * The image that the delayed task saves; it is held here until that task runs.
     */
    public final Bitmap bitmap;

    @Override
    public final void onClick(View view) {
        SetDeviceActivity setDeviceActivity = this.activity;
        Bitmap wallpaper = this.bitmap;

        Dialog dialog = new Dialog(setDeviceActivity);
        dialog.setContentView(R.layout.dialog_loading);
        Window window = dialog.getWindow();
        // A transparent background, so only the dialog_loading layout shows, not the window
        // frame.
        ColorDrawable transparentColorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(transparentColorDrawable);
        // show() is called before both the deletion and the delayed save, so the loading layout
        // stays on screen during both.
        dialog.show();

        // Delete previously saved wallpapers
        File wallpaperCache = new File(setDeviceActivity.getCacheDir(), "Wallpaper/");
        if (wallpaperCache.exists()) {
            File wallpaperDir = new File(setDeviceActivity.getCacheDir(), "Wallpaper/");
            // Bottom-up order visits files before their folder, so each directory is already empty
            // when its delete is tried, and the Wallpaper folder itself is removed last.
            FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
            Iterator<File> iterator = FilesKt.walk(wallpaperDir, direction).iterator();

            // Every entry is deleted; the flag only records whether all deletions succeeded
            boolean deleted = true;
            while (iterator.hasNext()) {
                File element = iterator.next();
                deleted = (element.delete() || !element.exists()) && deleted;
            }
        }

        // Save new wallpaper
        new Handler(Looper.getMainLooper()).postDelayed(
                new WallpaperSaveTask(setDeviceActivity, wallpaper, dialog),
                200L
        );
    }

    public ClearWallpaperListener(SetDeviceActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
