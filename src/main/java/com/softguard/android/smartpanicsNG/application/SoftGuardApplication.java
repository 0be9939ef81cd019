/*
 * Builds the process-wide settings objects when the application starts and publishes them, with
 * the application context, through static fields that other classes read directly.
 */
package com.softguard.android.smartpanicsNG.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import alarm.AlarmSettings;
import app.prefs.SettingsSharedPreferenceManager;
import login.LoginSettings;
import util.DeviceInfo;

public class SoftGuardApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * These static fields stay null until onCreate has run, so they can only be used after the
     * application has started.
     */
    public static DeviceInfo deviceInfo;
    public static LoginSettings loginSettings;
    public static AlarmSettings alarmSettings;

    /**
     * Opens the settings store before anything reads a setting through the fields below.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SettingsSharedPreferenceManager.Companion.getInstance(appContext);
        deviceInfo = new DeviceInfo(appContext);
        loginSettings = new LoginSettings();
        alarmSettings = new AlarmSettings();
    }
}
