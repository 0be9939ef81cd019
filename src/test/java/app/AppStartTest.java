/*
 * Checks how the app starts. The test host starts the application named in the manifest, and its
 * onCreate reopens the settings store and fills the static fields. The store is a single manager
 * over the SETTINGS preferences file, whichever context opens it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.softguard.android.smartpanicsNG.application.SoftGuardApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SettingsSharedPreferenceManager;
import sharedpreferences.PreferenceManager;

public class AppStartTest extends AppTestCase {
    @Test
    public void hostStartsTheManifestsApplicationWhichFillsItsFieldsAndOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SoftGuardApplication);
        // Closing the store first proves that onCreate opens it itself; otherwise the getters
        // below would throw.
        closeStore();

        app.onCreate();

        assertSame(app, SoftGuardApplication.appContext);
        // Values written after onCreate still show up, because the settings objects read the store
        // at each call.
        settings().putString("ip", "127.0.0.1").putString("pushToken", "push-1").commit();
        assertEquals("127.0.0.1", SoftGuardApplication.loginSettings.getIp());
        assertEquals("push-1", SoftGuardApplication.deviceInfo.getPushToken());
        assertEquals("25.07.25", SoftGuardApplication.deviceInfo.getAppVersion());
        // No fire alarm code was written, so the store's default for a missing key, null, comes
        // back.
        assertEquals(null, SoftGuardApplication.alarmSettings.getFireAlarmCode());
    }

    @Test
    public void storeThrowsUntilOpenedThenIsOneManagerOverSettings() throws Exception {
        closeStore();
        assertThrows(IllegalArgumentException.class, SettingsSharedPreferenceManager.Companion::getRequireInstance);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PreferenceManager store = SettingsSharedPreferenceManager.Companion.getInstance(activity);

        assertSame(store, SettingsSharedPreferenceManager.Companion.getRequireInstance());
        // A second getInstance with a different context returns the first manager instead of
        // opening another.
        assertSame(store, SettingsSharedPreferenceManager.Companion.getInstance(RuntimeEnvironment.getApplication()));
        settings().putString("dealer", "D-77").putInt("trackingState", 2).commit();
        assertEquals("D-77", store.getString("dealer"));
        assertEquals(2, store.getInt("trackingState", 0));
    }
}
