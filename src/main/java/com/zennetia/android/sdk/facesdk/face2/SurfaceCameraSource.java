package com.zennetia.android.sdk.facesdk.face2;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Shows the front camera (the first camera where there is none) on a SurfaceView's holder, in
 * portrait, as CameraSourcePreview lays a surface out.
 */
public class SurfaceCameraSource {

    public Size previewSize;
    private Camera camera;

    public void start(SurfaceHolder holder) throws IOException {
        int cameraId = TextureCameraSource.frontCameraId();
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Size(size.width, size.height);
        camera.setDisplayOrientation(TextureCameraSource.displayOrientation(cameraId, 0));
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
