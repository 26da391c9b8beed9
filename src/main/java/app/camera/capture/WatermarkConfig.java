/*
 * Wraps the shared LocationProvider singleton to produce stamp text. getLocationText reads the
 * fix, picks a format from the GPS-format setting and falls back to decimal coordinates.
 * isLocationAvailable checks permission and providers. The class keeps no state of its own, so the
 * single eager instance serves only as an access point.
 */
package app.camera.capture;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lb.library.LocationProvider;
import com.lb.library.permission.PermissionHelper;

import java.util.Locale;

/**
 * The location shown in photo stamps, written as the GPS-format preference asks. The fix itself
 * comes from {@link LocationProvider}.
 */
public class WatermarkConfig {
    private static final WatermarkConfig instance = new WatermarkConfig();

    public static WatermarkConfig getInstance() {
        return instance;
    }

    public Location getLocation() {
        return LocationProvider.getInstance().getLocation();
    }

    /**
     * The current fix as stamp text, or null without a fix. GPS format 1 gives decimal
     * coordinates ("48.858370, 2.294481"), 2 degrees, minutes and seconds
     * ("48°51'30.1\"N 2°17'40.1\"E"); the default gives the fix's address, or the decimal
     * coordinates when no address is known. Looks the address up, so not for the main thread.
     */
    public String getLocationText() {
        Location location = getLocation();
        if (location == null) {
            return null;
        }
        int format = CameraPreferences.getInstance().getGpsFormat();
        // The order of checks matters: format 2 returns before any address lookup, format 1 skips
        // the lookup and reaches the decimal line, and every other value tries the address first.
        if (format == 2) {
            return toDms(location.getLatitude(), 'N', 'S') + " " + toDms(location.getLongitude(), 'E', 'W');
        }
        if (format != 1) {
            String address = LocationProvider.getInstance().getAddress();
            if (address != null && !address.isEmpty()) {
                return address;
            }
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale. Six places
        // resolve about 0.1 m of latitude.
        return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
    }

    /**
     * True when location permission is granted and a GPS or network provider is switched on.
     */
    public boolean isLocationAvailable(Context context) {
        // Either fine or coarse permission is enough. With both missing the method returns false
        // without touching LocationManager.
        if (!PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Example: 48.858370 gives 48 degrees, then 0.858370*60 = 51.5022 gives 51 minutes, then
     * 0.5022*60 = 30.13 gives 30.1 seconds. The sign only picks the letter, because abs is taken
     * before truncating.
     */
    private static String toDms(double coordinate, char positive, char negative) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        double seconds = (value - minutes) * 60;
        return String.format(Locale.US, "%d°%d'%.1f\"%c", degrees, minutes, seconds, coordinate >= 0 ? positive : negative);
    }
}
