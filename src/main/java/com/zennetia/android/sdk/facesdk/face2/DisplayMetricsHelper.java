/*
 * Static helpers that read the screen size in pixels from the context's display metrics, and turn
 * the default display's Surface rotation constant into degrees.
 */
package com.zennetia.android.sdk.facesdk.face2;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Screen size and rotation, as the camera preview needs them.
 */
public class DisplayMetricsHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The display's rotation from its natural orientation, in degrees (0, 90, 180 or 270).
     */
    public static int getCameraRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Any value other than the 90, 180 and 270 constants, ROTATION_0 included, falls through
        // to 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
