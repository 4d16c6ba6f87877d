/*
 * Process-wide holder. getInstance creates it once, under a lock. Every Torch method forwards to
 * the current impl field, so installing a different impl changes how all later calls drive the
 * flash.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;

/**
 * Shared torch switch. TileAdapter installs the impl for the running API level on every bind of
 * page 0; torch and cameraManager switch the torch through whatever impl is installed.
 */
public final class CameraHolder {
    private static CameraHolder instance;

    public Impl impl;
    public final Torch torch = new Torch();
    /**
     * cameraManager is the same Torch object as torch, so callers through either field reach the
     * same impl.
     */
    public final Torch cameraManager = torch;

    /**
     * One way of driving the flash as a torch.
     */
    public interface Impl {
        void on();

        void off();
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public final class Torch {
        public void turnOn() throws CameraAccessException {
            // impl must be installed first; with impl still null, this and the other Torch methods
            // throw NullPointerException.
            impl.on();
        }

        public void turnOff() throws CameraAccessException {
            impl.off();
        }

        public void turnOffTorch() throws CameraAccessException {
            impl.off();
        }
    }
}
