/*
 * Pins how a login body serializes with Gson: ten keys, filled from build constants, the device
 * identifier, the push token and dealer from the settings store, and the app version. Its toString
 * shows the token but not the dealer.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.AppTestCase;

public class LoginBodyTest extends AppTestCase {
    @Test
    public void gsonWritesDeviceDataUnderItsKeysAndToStringLeavesOutTheDealer() {
        // Imei is taken from ANDROID_ID, so setting it here makes the expected value known.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        settings().putString("pushToken", "push-1").putString("dealer", "D-77").commit();

        LoginBody body = new LoginBody();
        JsonObject json = new Gson().toJsonTree(body).getAsJsonObject();

        // Exactly ten keys, so any new serialized field fails this check.
        assertEquals(10, json.size());
        assertEquals("ANDROID", json.get("Tipo").getAsString());
        assertEquals(Build.VERSION.RELEASE, json.get("Version").getAsString());
        assertEquals(Build.MODEL, json.get("Modelo").getAsString());
        assertEquals(Build.MANUFACTURER, json.get("Marca").getAsString());
        assertEquals("a1b2c3", json.get("Imei").getAsString());
        assertEquals(3, json.get("ConfigVersion").getAsInt());
        assertEquals("push-1", json.get("pushToken").getAsString());
        assertEquals("25.07.25", json.get("AppVersion").getAsString());
        assertEquals("D-77", json.get("Dealer").getAsString());
        assertEquals(1, json.get("AppType").getAsInt());
        assertTrue(body.toString().contains("pushToken = 'push-1'"));
        // The dealer value must not appear anywhere in toString's output.
        assertFalse(body.toString().contains("D-77"));
    }
}
