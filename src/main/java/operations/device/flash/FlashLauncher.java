/*
 * A static torch switch on the camera2 CameraManager. startFlash lights the first camera that
 * reports a flash and keeps the manager and camera id in static fields. stopFlash turns that
 * camera off and clears both fields.
 */
package operations.device.flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import operations.util.Logger;

/**
 * The camera torch. startFlash keeps the camera it lit, so stopFlash needs no context; stopFlash
 * without a lit torch does nothing.
 */
public class FlashLauncher {

    private static CameraManager cameraManager;
    private static String torchCameraId;

    public static void startFlash(Context context) {
        // The application context is used, so the manager kept in a static field is tied to the
        // application rather than to the calling component.
        CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE can be null, and Boolean.TRUE.equals treats null as no
                // flash.
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, true);
                    cameraManager = manager;
                    torchCameraId = id;
                    // Only the first match is lit; later cameras are not checked.
                    return;
                }
            }
            Logger.log("Flash", "No camera with a flash");
        } catch (CameraAccessException e) {
            Logger.log("Flash", e.getMessage());
        }
    }

    public static void stopFlash() {
        if (cameraManager == null || torchCameraId == null) return;
        try {
            cameraManager.setTorchMode(torchCameraId, false);
        } catch (CameraAccessException e) {
            Logger.log("Flash", e.getMessage());
        }
        // Cleared even when turning the torch off failed, so a second stopFlash does nothing.
        cameraManager = null;
        torchCameraId = null;
    }
}
