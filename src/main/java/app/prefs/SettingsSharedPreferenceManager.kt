/*
 * Keeps one process-wide PreferenceManager over the preference file named "SETTINGS". getInstance
 * creates it lazily from the application context. requireInstance returns it without needing a
 * context, but throws IllegalArgumentException until getInstance has run at least once.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import sharedpreferences.PreferenceManager

class SettingsSharedPreferenceManager(context: Context, prefName: String) : PreferenceManager(context, prefName) {
    companion object {
        /**
         * The static field only ever holds an instance built from the application context, so the
         * static-field lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: SettingsSharedPreferenceManager? = null

        val requireInstance: PreferenceManager
            get() {
                if (instance == null) {
                    throw IllegalArgumentException("Should use getInstance(Context) at least once before using this method.")
                }
                return instance!!
            }

        fun getInstance(context: Context): PreferenceManager {
            if (instance == null) {
                // Taking the application context instead of the caller's context keeps a
                // short-lived Activity from being held by the static instance.
                val applicationContext = context.applicationContext
                instance = SettingsSharedPreferenceManager(applicationContext, "SETTINGS")
            }
            return instance!!
        }
    }
}
