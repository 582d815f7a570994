package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WiFiSettingsActivity;

/**
 * Opens the Wi-Fi settings of the lock screens, which need location access to list networks. When
 * it is not granted yet it is asked for with request code 0; the screens call requestLocationAccess
 * again once it is granted.
 */
public class LocationPermissionHelper {
    public static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private final Activity activity;

    public LocationPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestLocationAccess() {
        for (String permission : locationPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivity(new Intent(activity, WiFiSettingsActivity.class));
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, locationPermissions, 0);
    }
}
