/*
 * Posted to the main looper by ClearWallpaperListener after it empties the cache. It writes the
 * bitmap into a new time-stamped file in the Wallpaper cache folder and stores that path, with the
 * Device wallpaper type, in preferences. If the panel is enabled, it reloads the live panel's
 * wallpaper. It then dismisses the loading dialog, shows a toast and finishes the activity.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.activities.SetDeviceActivity;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.panel.ControlPanel;

public final class WallpaperSaveTask implements Runnable {
    public final SetDeviceActivity activity;
    public final Bitmap bitmap;
    public final Dialog dialog;

    @Override
    public final void run() {
        SetDeviceActivity setDeviceActivity = this.activity;
        Bitmap wallpaper = this.bitmap;
        Dialog loadingDialog = this.dialog;

        File cacheDir = setDeviceActivity.getCacheDir();
        File file = new File(cacheDir, "Wallpaper/");

        // Create Wallpaper directory if it doesn't exist
        if (file.exists() || file.mkdirs()) {
            // Create new wallpaper file
            file = new File(file, "Wallp_" + System.currentTimeMillis() + ".jpg");
        }

        // Save new Wallpapers

        try {
            // The file name is Wallp_ plus the current millisecond time. If the folder could not
            // be created, file still points at the folder, so opening the stream throws
            // FileNotFoundException, which is only printed.
            FileOutputStream fos = new FileOutputStream(file);
            wallpaper.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException  exception) {
            exception.printStackTrace();
        } catch (IOException exception){
            exception.printStackTrace();
        }


        // This path is taken and stored whether or not the write above succeeded.
        String absolutePath = file.getAbsolutePath();

        // Update Wallpaper

        setDeviceActivity.getPrefs().getEditor().putString("wallpaper_type", WallpaperType.Device.name()).apply();
        setDeviceActivity.getPrefs().getEditor().putString("wallpaper_custom", absolutePath).apply();

        if (setDeviceActivity.getPrefs().prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
            try {
                ControlPanel instance = ControlPanel.instance;
                if (instance != null) {
                    instance.loadWallpaper();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The dialog is dismissed only after the preferences are written and the panel reload has
        // been tried.
        loadingDialog.dismiss();
        Toast.makeText(setDeviceActivity, "Wallpaper Set successfully", Toast.LENGTH_SHORT).show();
        setDeviceActivity.finish();
    }

    public WallpaperSaveTask(SetDeviceActivity activity, Bitmap bitmap, Dialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }
}
