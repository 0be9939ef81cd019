package app;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.prefs.SettingsSharedPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The store's singleton outlives each test's application in Robolectric's sandbox, so each
     * test opens it again over its own application, as a fresh start does.
     */
    @Before
    public void openStore() throws Exception {
        closeStore();
        SettingsSharedPreferenceManager.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void closeStore() throws ReflectiveOperationException {
        Field instance = SettingsSharedPreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes what the rest of the app (login, push service, configuration) leaves in the store.
     */
    protected static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
    }
}
