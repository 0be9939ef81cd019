package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import app.prefs.SettingsSharedPreferenceManager;

/**
 * Facts about this device and install.
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return DeviceIds.getImei(context);
    }

    /**
     * The token the push service left in the settings store, null until it has.
     */
    public String getPushToken() {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance().getString("pushToken");
    }

    /**
     * The display's size in pixels.
     */
    public Rect getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The manifest's versionName.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
