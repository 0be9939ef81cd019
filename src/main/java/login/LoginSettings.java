package login;

import app.prefs.SettingsSharedPreferenceManager;
import sharedpreferences.PreferenceManager;

/**
 * The login server and user, read from the settings store at each call.
 */
public class LoginSettings {
    private static PreferenceManager store() {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance();
    }

    public String getIp() {
        return store().getString("ip");
    }

    public int getPort() {
        return store().getInt("port", 0);
    }

    public String getName() {
        return store().getString("name");
    }

    public String getPhoneNumber() {
        return store().getString("phoneNumber");
    }
}
