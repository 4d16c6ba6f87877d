/*
 * Ad callback for the image list screen. It holds the path of the chosen image, and when onResult
 * runs it opens ResizeImageActivity with that path as the resizePath extra, ignoring the tag.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ShowImagesActivity;

import app.overlay.InterstitialAdManager;

public final class ResizePathListener implements InterstitialAdManager.AdCallback {

    public final ShowImagesActivity activity;
    /**
     * Passed through as given; a null path becomes a null extra.
     */
    public final String path;

    @Override
    final public void onResult(String tag) {
        ShowImagesActivity showImagesActivity = this.activity;
        String resizePath = this.path;
        showImagesActivity.startActivity(
                new Intent(showImagesActivity.getActivity(), ResizeImageActivity.class).
                        putExtra("resizePath", resizePath)
        );
    }

    public ResizePathListener(ShowImagesActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
}
