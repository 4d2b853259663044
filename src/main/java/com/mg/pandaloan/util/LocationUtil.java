/*
 * Each getInstance call makes a new object bound to the system LocationManager, and stopLocation
 * must be called on the same object to remove its pending update. onSuccess may run inside
 * startLocation when a last known fix exists, or later on the main looper.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * One location from Android's LocationManager: the last known one, else a single update. A missing
 * provider or permission, or any error, gives onFailed.
 */
public class LocationUtil {

    private final LocationManager mLocationManager;
    private android.location.LocationListener mUpdateListener;

    public interface LocationListener {
        /**
         * Longitude comes first, then latitude.
         */
        void onSuccess(double lon, double lat);

        void onFailed();
    }

    private LocationUtil(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance(Context context) {
        return new LocationUtil(context);
    }

    public void startLocation(final LocationListener listener) {
        try {
            // Passing true limits the choice to enabled providers, so null means no provider is
            // on.
            String provider = mLocationManager.getBestProvider(new Criteria(), true);
            if (provider == null) {
                listener.onFailed();
                return;
            }
            // Without location permission this throws SecurityException, which the catch below
            // turns into onFailed.
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onSuccess(last.getLongitude(), last.getLatitude());
                return;
            }
            mUpdateListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onSuccess(location.getLongitude(), location.getLatitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    listener.onFailed();
                }
            };
            // The fix is delivered on the main looper, whatever thread called startLocation.
            mLocationManager.requestSingleUpdate(provider, mUpdateListener, Looper.getMainLooper());
        } catch (Exception e) {
            listener.onFailed();
        }
    }

    public void stopLocation() {
        if (mUpdateListener != null) {
            // Does nothing when no update listener is registered; otherwise it cancels the pending
            // single update and clears the field.
            mLocationManager.removeUpdates(mUpdateListener);
            mUpdateListener = null;
        }
    }
}
