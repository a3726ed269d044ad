/*
 * Hosts a camera preview as either a SurfaceView or an AutoFitTextureView child. It starts the
 * matching camera source once two conditions hold: a start call has supplied a source
 * (previewStarted) and the child's surface exists (surfaceReady). startTextureCamera or
 * startSurfaceCamera records the source, adds the child and tries startIfReady. The surface
 * callbacks and onLayout try again, so whichever event comes last starts the preview. onLayout
 * also sizes the child from the source's preview size, cropping to fill the view in surface mode
 * and fitting inside it in texture mode.
 */
package com.zennetia.android.sdk.facesdk.face2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {

    private SurfaceView surfaceView;
    private AutoFitTextureView textureView;
    /**
     * Selects the source, the child view and the layout rule that stop, startIfReady and onLayout
     * use; the last start call sets it.
     */
    private boolean usingSurfaceView;

    private SurfaceCameraSource surfaceCameraSource;
    private TextureCameraSource textureCameraSource;

    private int screenWidth;
    private int screenHeight;
    private int cameraRotation;

    /**
     * True while a start is pending; it is cleared once a source starts, so later layout passes do
     * not start that source again.
     */
    private boolean previewStarted;
    private boolean surfaceReady;
    /**
     * Only one child is ever added, and the first start call decides which view it is.
     */
    private boolean viewAdded = false;


    public CameraSourcePreview(Context context) {
        super(context);
        // Screen size and rotation are read once here; the texture path uses the rotation when
        // starting and the screen size during layout.
        screenWidth = DisplayMetricsHelper.getScreenWidth(context);
        screenHeight = DisplayMetricsHelper.getScreenHeight(context);
        cameraRotation = DisplayMetricsHelper.getCameraRotation(context);
        previewStarted = false;
        surfaceReady = false;

        // Both children and their listeners exist from construction, but neither is attached until
        // a start call adds one.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);

        textureView = new AutoFitTextureView(context);
        textureView.setSurfaceTextureListener(textureListener);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DisplayMetricsHelper.getScreenWidth(context);
        screenHeight = DisplayMetricsHelper.getScreenHeight(context);
        cameraRotation = DisplayMetricsHelper.getCameraRotation(context);
        previewStarted = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);

        textureView = new AutoFitTextureView(context);
        textureView.setSurfaceTextureListener(textureListener);
    }

    private void startIfReady() throws IOException {
        if (previewStarted && surfaceReady) {
            try {
                if (usingSurfaceView) {
                    surfaceCameraSource.start(surfaceView.getHolder());
                } else {
                    textureCameraSource.start(textureView, cameraRotation);
                }
                // This flag is cleared only after start returns; a SecurityException skips this
                // line, which leaves the start pending for the next callback or layout to retry.
                previewStarted = false;
            } catch (SecurityException se) {
                new StringBuilder().append("SECURITY EXCEPTION: ").append(se);
            }
        }
    }

    public final void stop() {

        // Stops only the source of the current mode and drops any pending start; the child view
        // stays attached.
        previewStarted = false;
        if (usingSurfaceView) {
            if (this.surfaceCameraSource != null) {
                this.surfaceCameraSource.stop();
            }
        } else {
            if (this.textureCameraSource != null) {
                this.textureCameraSource.stop();
            }
        }

    }

    public final void startTextureCamera(TextureCameraSource cameraSourceImpl) {
        // A null source stops the current one first, while usingSurfaceView still names the old
        // mode; the field then becomes null and nothing is started.
        if (cameraSourceImpl == null) {
            stop();
        }
        usingSurfaceView = false;
        textureCameraSource = cameraSourceImpl;
        if (this.textureCameraSource != null) {
            previewStarted = true;
            if (!viewAdded) {
                addView(textureView);
                viewAdded = true;
            }
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }
    }

    public final void startSurfaceCamera(SurfaceCameraSource surfaceCameraSource) {
        if (surfaceCameraSource == null) {
            stop();
        }
        usingSurfaceView = true;
        this.surfaceCameraSource = surfaceCameraSource;

        if (this.surfaceCameraSource != null) {
            previewStarted = true;
            if (!viewAdded) {
                addView(surfaceView);
                viewAdded = true;
            }
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }
    }

    /**
     * These callbacks only track readiness; when the surface is destroyed they clear surfaceReady
     * and leave stopping the source to stop().
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public final void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        public final void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }

        public final void surfaceChanged(SurfaceHolder holder, int format,
                                         int width, int height) {
            // do nothing
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                    int width, int height) {
            surfaceReady = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceReady = false;
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                      int width, int height) {

        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // These defaults apply when there is no source or the source has no preview size yet.
        int previewWidth = 640;
        int previewHeight = 480;
        if (usingSurfaceView) {
            if (surfaceCameraSource != null) {
                Size size = surfaceCameraSource.previewSize;
                if (size != null) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                }
            }
        } else {
            if (textureCameraSource != null) {
                Size size = textureCameraSource.previewSize;
                if (size != null) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                }
            }
        }
        if (usingSurfaceView) {
            final int width = right - left;
            final int height = bottom - top;

            // Width is divided by preview height and height by preview width, which treats the
            // preview as turned a quarter turn. For example, a 1080x1920 view with a 640x480
            // preview gives widthRatio 2.25 and heightRatio 3.0. The else branch then makes the
            // child 1440x1920 and shifts it 180 to the left, so it overflows both sides equally
            // and fills the view.
            final float widthRatio = (float) width / (float) previewHeight;
            final float heightRatio = (float) height / (float) previewWidth;

            final int childWidth;
            final int childHeight;
            final int childXOffset;
            final int childYOffset;
            if (widthRatio > heightRatio) {
                childWidth = width;
                childHeight = (int) ((float) previewWidth * widthRatio);
                childXOffset = 0;
                childYOffset = (childHeight - height) / 2;
            } else {
                childWidth = (int) ((float) previewHeight * heightRatio);
                childHeight = height;
                childXOffset = (childWidth - width) / 2;
                childYOffset = 0;
            }

            new StringBuilder().append("childWidth: ").append(childWidth)
                    .append(", childHeight: ").append(childHeight)
                    .append(", childXOffset: ").append(childXOffset)
                    .append(", childYOffset: ").append(childYOffset);

            for (int i = 0; i < getChildCount(); ++i) {
                // Negative offsets place the child partly outside the view, which keeps the
                // overflow centred.
                getChildAt(i).layout(-1 * childXOffset, -1 * childYOffset,
                        childWidth - childXOffset, childHeight - childYOffset);
            }

            // Each layout pass retries a pending start, and the texture branch below does the
            // same.
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        } else {
            // screenWidth must be non-zero, or this integer division throws. For example, preview
            // width 640 on a 1080x1920 screen gives previewWidthFinal 1137 and previewHeightFinal
            // 640. A 1080x1920 view then gets newWidth 1080 and newHeight 607 (1080/1137*640,
            // truncated), laid out from the top-left corner.
            int previewWidthFinal = previewWidth * screenHeight / screenWidth;
            int previewHeightFinal = previewWidth;
            int width = right - left;
            int height = bottom - top;

            int newWidth = width;
            int newHeight = (int) (((float) newWidth / (float) previewWidthFinal) * (float) previewHeightFinal);
            // If filling the full width would make the child too tall, the height is capped at the
            // view's height and the width is scaled down to keep the same proportion.
            if (newHeight > height) {
                newHeight = height;
                newWidth = (int) (((float) newHeight / (float) previewHeightFinal) * (float) previewWidthFinal);
            }

            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).layout(0, 0, newWidth, newHeight);
            }

            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }
    }
}
