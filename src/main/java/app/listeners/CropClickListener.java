/*
 * Handles clicks for two screens. Action 0 closes the exit screen; any other actionId starts a
 * crop on the resize screen. The crop path first empties the MyCropImage cache folder and shows
 * the loading dialog. It then submits a CropTask, carrying the source URI and the activity's
 * CropCallback, to the crop view's executor.
 */
package app.listeners;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.activities.ExitActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity;

import java.io.File;

import app.crop.CropTask;
import com.isseiaoki.simplecropview.callback.CropCallback;

public final class CropClickListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                Activity exitActivity = (ExitActivity) target;
                exitActivity.finish();
                return;
            }

            default: {
                ResizeImageActivity resizeImageActivity = (ResizeImageActivity) target;
                // Clear previously cropped images
                File file = new File(resizeImageActivity.getCacheDir() + "/MyCropImage/");
                if (file.exists() && file.isDirectory()) {
                    // list() returns null on an I/O error, and the null check then skips deletion.
                    // File.delete removes only files and empty folders, so a subfolder that still
                    // has content stays.
                    String[] names = file.list();
                    if (names != null) {
                        for (String name : names) {
                            new File(file, name).delete();
                        }
                    }
                }
                resizeImageActivity.loadingDialog.show();
                CropImageView cropImageView = resizeImageActivity.cropView;
                Uri uri = resizeImageActivity.mSourceUri;
                CropCallback callback = resizeImageActivity.cropCallback;
                // Both output size limits are set to 0 on the view before the task is submitted,
                // so CropTask reads these values.
                cropImageView.mOutputMaxWidth = 0;
                cropImageView.mOutputMaxHeight = 0;
                cropImageView.mExecutor.submit(new CropTask(cropImageView, uri, callback));
                return;
            }
        }
    }


    public CropClickListener(AppCompatActivity activity, int actionId) {
        this.actionId = actionId;
        this.target = activity;
    }

}
