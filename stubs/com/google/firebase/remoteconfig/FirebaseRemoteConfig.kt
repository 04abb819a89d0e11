// Stand-in for Firebase Remote Config (not served here): there is no server to fetch from, so a
// fetch activates nothing and every value is the in-app default set with setDefaultsAsync
// (or Firebase's own empty default when the key has none).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, Any>()

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.putAll(values)
        return Tasks.forResult(null)
    }

    /** Nothing is fetched, so nothing new is activated: the task answers false. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    fun getLong(key: String): Long = when (val value = defaults[key]) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: 0L
        else -> 0L
    }

    fun getDouble(key: String): Double = when (val value = defaults[key]) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    fun getBoolean(key: String): Boolean = when (val value = defaults[key]) {
        is Boolean -> value
        is String -> value.equals("true", ignoreCase = true) || value == "1"
        is Number -> value.toInt() != 0
        else -> false
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
