/*
 * Reads the device's position once, in the constructor, and keeps it in fields that the getters
 * only return. GPS is tried before the network provider. canGetLocation tells the caller whether
 * either provider is switched on, and when it is false, showSettingsAlert can send the user to the
 * system location settings. Nothing listens for updates, so a fresh position needs a new instance.
 */
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position: canGetLocation is true when GPS or network location is
 * switched on; latitude and longitude are 0 until a position is known.
 */
public class GpsTracker {

    private final Context mContext;
    /**
     * Set to true as soon as one provider is enabled, even when neither provider has a last fix,
     * so true here does not promise non-zero coordinates.
     */
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // The order matters: a GPS fix wins, and the network provider is asked only when GPS is
        // off or has no last fix.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            canGetLocation = true;
            try {
                // This throws SecurityException while location permission is missing; the catch
                // logs it and moves on to the next provider.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stops at the first provider that has a fix, so a later provider cannot
                    // overwrite it.
                    return;
                }
            } catch (SecurityException e) {
                // location permission not granted yet
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to switch location on, offering the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen is started from mContext, the same context the
                        // dialog is built on.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
