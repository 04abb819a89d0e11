package com.bumptech.glide

import android.content.SharedPreferences
import app.storage.putValue

/** The app's "write one setting" helper under the name some files call it by. */
object d_2 {
    /** Writes value under key into prefs (a SharedPreferences, or the app's PreferenceStore). */
    @JvmStatic
    fun r0(key: String, value: Any, prefs: SharedPreferences) = putValue(key, value, prefs)

    @JvmStatic
    fun r0(key: String, value: Any, prefs: preferences.PreferenceStore) = putValue(key, value, prefs.sharedPreferences)
}
