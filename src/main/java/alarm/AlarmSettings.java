/*
 * Exposes alarm codes, descriptions, the alarm call number and the delayed-timer settings. Each
 * getter reads its key from the shared settings store at the moment of the call instead of caching
 * it, so the next call sees any value written to the store.
 */
package alarm;

import app.prefs.SettingsSharedPreferenceManager;

/**
 * Alarm codes and texts, read from the settings store at each call.
 */
public class AlarmSettings {
    /**
     * Goes through getRequireInstance, which throws IllegalArgumentException until the store has
     * been opened (the application's onCreate opens it); an unset key gives null.
     */
    private static String get(String key) {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance().getString(key);
    }

    public String getFireAlarmDescription() {
        return get("fireAlarmDescription");
    }

    public String getAssistanceAlarmDescription() {
        return get("assistanceAlarmDescription");
    }

    public String getIpReaderEmail() {
        return get("ipReaderEmail");
    }

    public String getAlarmCallNumber() {
        return get("alarmCallNumber");
    }

    public String getSosAlarmCode() {
        return get("sosAlarmCode");
    }

    public String getSosCancelAlarmCode() {
        return get("sosCancelAlarmCode");
    }

    public String getAssistanceAlarmCode() {
        return get("assistanceAlarmCode");
    }

    public String getAssistanceCancelAlarmCode() {
        return get("assistanceCancelAlarmCode");
    }

    public String getFireAlarmCode() {
        return get("fireAlarmCode");
    }

    public String getFireCancelAlarmCode() {
        return get("fireCancelAlarmCode");
    }

    public String getTestAlarmCode() {
        return get("testAlarmCode");
    }

    public String getDelayedTimerStart() {
        return get("delayedTimerStart");
    }

    public String getDelayedTimerCancel() {
        return get("delayedTimerCancel");
    }

    public String getDelayedFireNow() {
        return get("delayedFireNow");
    }

    /**
     * An unset key gives 0 minutes.
     */
    public int getDelayedSetMinutes() {
        return SettingsSharedPreferenceManager.Companion.getRequireInstance().getInt("delayedSetMinutes", 0);
    }
}
