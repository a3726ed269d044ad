package com.zennetia.android.sdk.facesdk.face2;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Shows the front camera (the first camera where there is none) on an AutoFitTextureView, turned
 * for the display's rotation.
 */
public class TextureCameraSource {

    public Size previewSize;
    private Camera camera;

    public void start(AutoFitTextureView textureView, int rotation) throws IOException {
        int cameraId = frontCameraId();
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Size(size.width, size.height);
        int orientation = displayOrientation(cameraId, rotation);
        if (orientation % 180 == 0) {
            textureView.setAspectRatio(size.width, size.height);
        } else {
            textureView.setAspectRatio(size.height, size.width);
        }
        camera.setDisplayOrientation(orientation);
        camera.setPreviewTexture(textureView.getSurfaceTexture());
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The turn the preview needs so that it shows upright on a display rotated by the given
     * degrees; a front camera's preview is mirrored, so its turn runs the other way.
     */
    static int displayOrientation(int cameraId, int rotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        return (info.orientation - rotation + 360) % 360;
    }
}
