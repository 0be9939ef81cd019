package config;

import app.prefs.SettingsSharedPreferenceManager;

public class DealerConfig {
    /**
     * The dealer code from the settings store, null when none is set.
     */
    public static String getDealer() {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance().getString("dealer");
    }
}
