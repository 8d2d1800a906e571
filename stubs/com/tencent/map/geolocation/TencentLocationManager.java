/*
 * Stand-in for the location SDK (com.tencent.map.geolocation), whose device and server side are not
 * to be had: the last known location, turned into a place by Geocoder (its API 33 listener form), is
 * handed to the listener on the main thread. No permission or no fix answers 404; a Geocoder error
 * answers ERROR_NETWORK.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TencentLocationManager {
    private static final int ERROR_UNKNOWN = 404;
    private static TencentLocationManager instance;
    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        geocoder = new Geocoder(context);
    }

    public static TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each request gets one answer here; the Tencent SDK keeps calling the listener until
     * removeUpdates.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        listeners.add(listener);
        Location location = lastKnownLocation();
        if (location == null) {
            deliver(listener, null, ERROR_UNKNOWN, "no location permission or no fix");
        } else {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(listener, addresses.isEmpty() ? new Address(null) : addresses.get(0), TencentLocation.ERROR_OK, "OK");
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(listener, null, TencentLocation.ERROR_NETWORK, errorMessage);
                }
            });
        }
        // Always 0 here. The Tencent SDK returns a nonzero code when it cannot start, while this
        // stub reports a missing permission or fix only through the listener, as 404.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastKnownLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    private void deliver(TencentLocationListener listener, Address address, int error, String reason) {
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onLocationChanged(address == null ? null : new TencentLocation(address), error, reason);
            }
        });
    }
}
