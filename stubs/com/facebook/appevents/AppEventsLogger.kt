// Stand-in for the Facebook SDK's app-events logger (not served here): keeps every logged event
// in memory, in order, and writes it to the log. Tests read loggedEvents.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle?) {
        loggedEvents.add(eventName to parameters)
        Log.i("AppEventsLogger", "logEvent $eventName ${parameters?.let { p -> p.keySet().associateWith { p.get(it) } } ?: "{}"}")
    }

    companion object {
        /** Every event logged through any logger: its name and its parameters. */
        @JvmStatic
        val loggedEvents: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
