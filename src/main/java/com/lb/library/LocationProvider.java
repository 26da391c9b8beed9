/*
 * Holds one shared copy of the device's latest location. init seeds it with the newest last-known
 * fix among the enabled providers, then subscribes to updates, which replace the fix whatever its
 * age. getAddress turns the current fix into an address line through the Geocoder and caches it
 * per fix object, so repeated calls for the same fix do not query again. Without init, or without
 * the coarse location permission, location stays null and getAddress returns null.
 */
package com.lb.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lb.library.permission.PermissionHelper;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the latest location fix of the device while location permission is granted, and the
 * address found for it.
 */
public class LocationProvider implements LocationListener {
    private static final LocationProvider instance = new LocationProvider();
    /**
     * The application context is kept instead of the caller's, so an activity passed to init is
     * not held by this singleton.
     */
    private Context context;
    /**
     * Volatile because updates are written on the main thread while getAddress may read the value
     * on a worker thread.
     */
    private volatile Location location;
    /**
     * The fix the cached address belongs to, compared by identity in getAddress.
     */
    private Location addressLocation;
    private String address;

    public static LocationProvider getInstance() {
        return instance;
    }

    /**
     * Starts listening to the network and GPS providers (at most every 10 s or 50 m) if location
     * permission is granted; without it nothing is recorded.
     */
    @SuppressLint("MissingPermission")
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Returns before any listener is registered, so a permission granted later takes effect
        // only through another init call.
        if (!PermissionHelper.hasPermissions(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the newest last-known fix by timestamp; for example, a fix with time 5000
            // replaces one with time 3000.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            // 10000 ms and 50 m are the minimum time and distance between updates. Passing the
            // main looper makes the callbacks arrive on the UI thread.
            manager.requestLocationUpdates(provider, 10000, 50, this, Looper.getMainLooper());
        }
    }

    public Location getLocation() {
        return location;
    }

    /**
     * The address line of the current fix, looked up once per fix; null without a fix or when no
     * address is found. Blocks on the geocoder, so not for the main thread.
     */
    public synchronized String getAddress() {
        // Read once into a local so the fix cannot change between the null check and the lookup.
        Location current = location;
        if (current == null || context == null || !Geocoder.isPresent()) {
            return null;
        }
        // Identity check: a new Location object from onLocationChanged triggers a new lookup even
        // when its coordinates are the same.
        if (current != addressLocation) {
            addressLocation = current;
            // Cleared first so that a failed lookup leaves null rather than the previous fix's
            // address.
            address = null;
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(current.getLatitude(), current.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                LogUtil.logException("LocationProvider", e);
            }
        }
        return address;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the fix outright without comparing times, so the latest callback wins.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
