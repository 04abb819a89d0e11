package com.vyroai.animeart

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

/** The application class the manifest names; Hilt builds the app's object graph from it. */
@HiltAndroidApp(Application::class)
class ImagineApp : Hilt_ImagineApp() {
    override fun onCreate() {
        super.onCreate()
        // The app logs through Timber; a debug tree writes those lines to the log.
        Timber.plant(Timber.DebugTree())
    }
}
