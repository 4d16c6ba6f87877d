/*
 * Click listener shared by two screens and dispatched on kind. In the image list, a tap reports
 * the tapped file's path to the adapter's FileSelectionListener. In the other use, it shows an
 * interstitial on the settings activity, with ControlSettingsShowImagesListener as the follow-up,
 * and closes the dialog that offered the option.
 */
package app.controls;

import android.app.Dialog;
import android.view.View;

import app.listeners.ControlSettingsShowImagesListener;
import app.overlay.InterstitialAdManager;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.models.FileModel;

/**
 * kind decides how owner and item are cast. 0 expects ImagesAdapter and FileModel; any other value
 * expects ControlSettingsActivity and Dialog. A mismatched pair throws ClassCastException.
 */
public final class ImagePickClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ImagePickClickListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImagesAdapter imagesAdapter = (ImagesAdapter) this.owner;
                FileModel fileModel = (FileModel) this.item;
                // The adapter's listener must be set before a tap, or this call throws
                // NullPointerException.
                imagesAdapter.listener.onFileSelected(fileModel.getFilePath());
                return;
            default:
                ControlSettingsActivity controlSettingsActivity = (ControlSettingsActivity) this.owner;
                Dialog dialog = (Dialog) this.item;
                // The dialog is dismissed right after showInterstitial is called, without waiting
                // for the listener.
                InterstitialAdManager.getInstance().showInterstitial(controlSettingsActivity, new ControlSettingsShowImagesListener(controlSettingsActivity));
                dialog.dismiss();
                return;
        }
    }
}
