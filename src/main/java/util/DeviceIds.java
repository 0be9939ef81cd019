package util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIds {
    /**
     * Apps can no longer read the IMEI, so this is the platform's identifier for the device and
     * app signer (ANDROID_ID).
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
