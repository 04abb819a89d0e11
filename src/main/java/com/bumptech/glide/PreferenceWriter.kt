package com.bumptech.glide

import android.content.SharedPreferences
import app.storage.putValue

/** The app's "write one setting" helper under the name some files call it by. */
object PreferenceWriter {
    /** Writes value under key into prefs (a SharedPreferences, or the app's PreferenceStore). */
    @JvmStatic
    fun put(key: String, value: Any, prefs: SharedPreferences) = putValue(key, value, prefs)

    @JvmStatic
    fun put(key: String, value: Any, prefs: preferences.PreferenceStore) = putValue(key, value, prefs.sharedPreferences)
}
