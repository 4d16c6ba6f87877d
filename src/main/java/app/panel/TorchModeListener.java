/*
 * Copies the camera torch state into the panel's preferences under torch_enable, then broadcasts
 * ACTION_TORCH so PopupControlView reloads the flag and redraws its pager. The save comes first so
 * the receiver can read the new value.
 */
package app.panel;

import android.hardware.camera2.CameraManager;

import android.content.Intent;

import app.controls.PrefUtils;

public class TorchModeListener extends CameraManager.TorchCallback
{
    public final PopupControlView panel;

    public TorchModeListener(PopupControlView panel)
    {
        super();
        this.panel = panel;
    }
    
    @Override
    public void onTorchModeUnavailable(String cameraId){
        super.onTorchModeUnavailable(cameraId);
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled){
        super.onTorchModeChanged(cameraId, enabled);
        PrefUtils.savePrefBoolean(panel.prefStore,"torch_enable", enabled);
        panel.context.sendBroadcast(new Intent("ACTION_TORCH"));
    }
}
