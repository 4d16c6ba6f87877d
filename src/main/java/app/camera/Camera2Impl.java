/*
 * The torch camera is chosen once, at construction, by scanning the id list for the first camera
 * that reports a flash unit. on and off both go through setTorch, which switches torch mode on
 * that id and does nothing when no camera was found.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Torch through CameraManager.setTorchMode (API 23 and up) on the first camera that has a flash.
 * Without such a camera, on and off do nothing.
 */
public final class Camera2Impl implements CameraHolder.Impl {
    private final CameraManager manager;
    /**
     * Stays null when no camera reports a flash, and setTorch checks for that.
     */
    private String cameraId;

    public Camera2Impl(Context context) throws CameraAccessException {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (String id : manager.getCameraIdList()) {
            // Boolean.TRUE.equals treats a missing characteristic (null) as having no flash, so no
            // unboxing exception can occur.
            if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                cameraId = id;
                break;
            }
        }
    }

    @Override
    public void on() {
        setTorch(true);
    }

    @Override
    public void off() {
        setTorch(false);
    }

    private void setTorch(boolean enabled) {
        try {
            if (cameraId != null) {
                manager.setTorchMode(cameraId, enabled);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
