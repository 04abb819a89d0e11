/*
 * Names preferences.PreferenceStore in this package and writes one setting by choosing the
 * editor's put call from the value's runtime type.
 */
package app.storage

import android.content.SharedPreferences

typealias PreferenceStore = preferences.PreferenceStore

/** Writes one setting; value is a Boolean, Int, Long, Float or String. */
fun putValue(key: String, value: Any, sharedPreferences: SharedPreferences) {
    val editor = sharedPreferences.edit()
    // Any other type, such as a Double, throws before anything is written.
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is String -> editor.putString(key, value)
        else -> throw IllegalArgumentException("Unsupported preference type: ${value::class.java.name}")
    }
    editor.apply()
}
