// Stand-in for Firebase Analytics (not served here): keeps every logged event in memory, in
// order, and writes it to the log. Tests read loggedEvents.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    /** Every event logged so far: its name and its parameters (null when none were given). */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
        Log.i("FirebaseAnalytics", "logEvent $name ${params?.let { p -> p.keySet().associateWith { p.get(it) } } ?: "{}"}")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
