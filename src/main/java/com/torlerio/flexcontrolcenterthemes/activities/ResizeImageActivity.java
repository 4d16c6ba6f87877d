/*
 * Lets the user crop and rotate an image given as a file path in the resizePath extra, then turns
 * the crop into the custom wallpaper. Work moves through callbacks in a fixed order. loadCallback
 * reveals the controls once the image loads, and cropCallback saves the cropped bitmap as a JPEG
 * to a new cache file. saveCallback then starts WallpaperSetTask with that file's URI, and the
 * task stores the path, reloads a running panel and closes the screen. The prefs and loadingDialog
 * fields are shared with the task, which reads them from the enclosing activity.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

import app.overlay.ControlPrefStore;

import app.ads.BannerAdManager;

import java.io.File;

import app.listeners.CropClickListener;
import app.panel.ControlPanel;

/**
 * Shows the picked image in a crop view. On done, it crops, saves the crop as a JPEG and stores
 * its path as the custom wallpaper.
 */
public class ResizeImageActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public String imagePath = null;
    public Dialog loadingDialog;
    public TextView messageText;
    public CropImageView cropView;
    public ImageView doneButton, backButton, rotateButton;
    public ControlPrefStore prefs;
    public Uri mSourceUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize_image);
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("resizePath");

        }
        progressBar = findViewById(R.id.progressss);
        backButton = findViewById(R.id.back_pressed);
        messageText = findViewById(R.id.plz_tv);
        // Dismissed in WallpaperSetTask.onPostExecute; its background is made transparent so only
        // the layout's own content is drawn.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prefs = new ControlPrefStore(this);


        doneButton =  findViewById(R.id.done_lay);
        rotateButton =  findViewById(R.id.rotation);
        cropView = findViewById(R.id.cropImageView);

        RelativeLayout relativeLayout = findViewById(R.id.cardBAnner);

        BannerAdManager.getInstance().loadBanner(this,  findViewById(R.id.admobBanner), relativeLayout);


        backButton.setOnClickListener(v -> ResizeImageActivity.this.finish());

        mSourceUri = Uri.fromFile(new File(imagePath));

        cropView.setInitialFrameScale(0.0f);

        // A load failure goes to loadCallback, which shows a toast and closes the screen.
        cropView.load(mSourceUri).initialFrameRect(null).useThumbnail(false).execute(loadCallback);

        // Crops, saves the crop to a freshly named file (cropCallback, saveCallback)
        // and stores it as the wallpaper (WallpaperSetTask).
        doneButton.setOnClickListener(new CropClickListener(this, 1));

        rotateButton.setOnClickListener(view -> cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D));


    }

    /**
     * The lint warning is suppressed because this inner, non-static task keeps a reference to the
     * activity, which it needs for prefs, loadingDialog and finish.
     */
    @SuppressLint("StaticFieldLeak")
    public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {
        public Uri wallpaperUri;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public WallpaperSetTask(Uri croppedUri) {
            wallpaperUri = croppedUri;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                // Stores the crop file's path rather than the URI string, and the type as the enum
                // constant's name, here Image; both are written with apply, which commits
                // asynchronously.
                prefs.getEditor().putString("wallpaper_custom", wallpaperUri.getPath()).apply();
                prefs.getEditor().putString("wallpaper_type", WallpaperType.Image.name()).apply();
                // Reload the wallpaper of a panel that is already running
                if (prefs.prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
                    try {
                        // The panel is reached through its static instance field, which may still
                        // be null even when the enable flag is set, hence the check.
                        ControlPanel panel = ControlPanel.instance;
                        if (panel != null)
                            panel.loadWallpaper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every exception is caught and printed, so doInBackground always returns and
            // onPostExecute still dismisses the dialog and closes the screen.
            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the preference writes, so dismissing the dialog and
            // finishing the activity here is allowed.
            loadingDialog.dismiss();
            Toast.makeText(ResizeImageActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Builds a file URI in a MyCropImage folder under the cache directory, creating the folder on
     * first use. The name carries the current time in milliseconds, so a crop made at 12345 ms
     * becomes Crop_12345.jpg, and later crops get new names instead of overwriting earlier ones.
     */
    public Uri createCropFileUri() {
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(getCacheDir() + "/MyCropImage/");
        boolean dirReady = true;
        if (!file.exists()) {
            dirReady = file.mkdirs();
        }

        File cropFile = null;
        if (dirReady) {
            String fileName = "Crop_" + currentTimeMillis + ".jpg";
            cropFile = new File(file, fileName);
        }
        return Uri.fromFile(cropFile);
    }


    /**
     * Until this success callback runs, nothing here makes rotate or done visible, so the crop
     * controls appear only once the image is in the view.
     */
    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            rotateButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable th) {
            Toast.makeText(ResizeImageActivity.this, "Something went wrong.. Try again later.", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    public final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri uri) {
            // Passes the saved file's URI on; execute runs the preference writes off the main
            // thread.
            new WallpaperSetTask(uri).execute();
        }

        @Override
        public void onError(Throwable th) {
        }
    };

    public final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            // Each save asks createCropFileUri for a fresh name, and the compressed JPEG's URI
            // arrives in saveCallback, which continues the chain.
            cropView.save(cropped).compressFormat(Bitmap.CompressFormat.JPEG)
                    .execute(createCropFileUri(), saveCallback);
        }

        @Override
        public void onError(Throwable th) {
        }
    };


}
