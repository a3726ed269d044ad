/*
 * Splash screen. It stores the device's ANDROID_ID in ApiConstants.deviceid, and on API 23 and
 * later it asks for storage and camera permissions if any of them is missing. Once the permissions
 * are in place, a self-reposting runnable counts up, then sets isFirst to false in LoginPrefs,
 * starts Login and finishes. The permission callback and the Snackbar retry both feed back into
 * that same runnable.
 */
package com.EldeRa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.Zenvatec.ApiConstants;
import com.google.android.material.snackbar.Snackbar;

public class Splash extends AppCompatActivity {

    Handler handler;
    Context ctx = this;
    int barstatus = 0;
    private String PREFS_NAME = "LoginPrefs";
    SharedPreferences settings;

    /**
     * The order matters: onRequestPermissionsResult reads grantResults by position, with 0 for
     * read storage, 1 for write storage and 2 for camera.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to this request.
     */
    public static final int PERMISSION_ALL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ApiConstants.deviceid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When a permission is missing, nothing further happens until
            // onRequestPermissionsResult sees every permission granted and starts the runnable.
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else {
                handler = new Handler();
                handler.postDelayed(run, 0);
            }
        } else {
            handler = new Handler();
            handler.postDelayed(run, 0);
        }

    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            // barstatus rises by 20 per tick: 0, 20, 40, 60, 80, 100. It is first run immediately
            // and then every 500 ms, so Login opens on the sixth run, about 2.5 s after start.
            if (barstatus < 99) {
                barstatus = barstatus + 20;
                handler.postDelayed(this, 500);

            } else {
                SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean("isFirst", false);
                // commit() writes the flag before the next screen starts.
                editor.commit();

                startActivity(new Intent(getApplicationContext(), Login.class));
                // Finishing removes the splash from the back stack, so back from Login does not
                // return here.
                finish();
                return;
            }

        }

    };

    /**
     * Returns true below API 23 or when either argument is null, because runtime checks apply only
     * from API 23. Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            // An empty result, for example from an interrupted request, does nothing, and the
            // splash stays put. calPermission re-reads index 0, so in effect read, write and
            // camera must all be granted.
            if (grantResults.length > 0) {
                boolean accessWritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean inReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                boolean camcerPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean calPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                if (accessWritePermission && inReadPermission && calPermission && camcerPermission) {
                    handler = new Handler();
                    handler.postDelayed(run, 0);

                } else {

                    // The Snackbar stays until its action is tapped. ENABLE asks for the same
                    // permissions again, and the answer comes back to this method.
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(PERMISSIONS, PERMISSION_ALL);
                                    }

                                }
                            }).show();

                }
            }

        }
    }

    /**
     * Same convention as SignUp.showToast: text containing "Toast" is shown from the first space
     * onward, and anything else is only logged.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String servicemsg=toast.substring(toast.indexOf(" "));
                    Toast.makeText(Splash.this,servicemsg,Toast.LENGTH_SHORT).show();}
                else{
                    Log.d("result",toast);
                }
            }
        });
    }
}
