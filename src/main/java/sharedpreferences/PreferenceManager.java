package sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one shared preferences file. A missing key gives null or the given default.
 */
public class PreferenceManager {
    private final SharedPreferences preferences;

    public PreferenceManager(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
