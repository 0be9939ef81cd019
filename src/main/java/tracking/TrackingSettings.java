package tracking;

import app.prefs.SettingsSharedPreferenceManager;

/**
 * Location tracking, read from the settings store at each call.
 */
public class TrackingSettings {
    private static int get(String key) {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance().getInt(key, 0);
    }

    /**
     * 0 = not available, 1 = disabled, 2 = enabled.
     */
    public static int getTrackingState() {
        return get("trackingState");
    }

    /**
     * In metres.
     */
    public static int getTrackingDistance() {
        return get("trackingDistance");
    }

    /**
     * In minutes.
     */
    public static int getTrackingTime() {
        return get("trackingTime");
    }
}
