/*
 * Torch below API 23. on opens the default camera and keeps it in camera; off stops the preview,
 * releases the camera and forgets it.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Torch below API 23: the open camera's flash in torch mode, with a running preview. off releases
 * the camera.
 */
public final class LegacyCameraImpl implements CameraHolder.Impl {
    private Camera camera;

    public LegacyCameraImpl(Context context) {
    }

    @Override
    public void on() {
        try {
            // Each on opens the camera anew, so off must run in between. Camera.open returns null
            // on devices without a back camera, and the resulting NullPointerException is caught
            // below, together with open failures.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void off() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes a second off do nothing instead of releasing twice.
            camera = null;
        }
    }
}
