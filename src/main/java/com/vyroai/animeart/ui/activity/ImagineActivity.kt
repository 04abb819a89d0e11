package com.vyroai.animeart.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.imagine.result.ScreenCallbacks
import appupdate.UpdateManager
import com.renlalio.presentation.text.language_settings.screen.LanguageSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import preferences.PreferenceStore
import javax.inject.Inject

/**
 * The activity Android starts. Its content is the app root that ScreenCallbacks kind 4 draws: the
 * app theme around ImagineActivityContent (drawer, dialogs and the NavHost). It then asks the store
 * for an app update.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ImagineActivity : Hilt_ImagineActivity() {

    @Inject
    lateinit var prefs: PreferenceStore

    @Inject
    lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its LanguageSyncJob applies the stored language from the start, not only on the Language screen.
        ViewModelProvider(this)[LanguageSettingsViewModel::class.java]
        @Suppress("UNCHECKED_CAST")
        setContent(content = ScreenCallbacks(4, this) as @Composable () -> Unit)
        // In-app update: an available update starts from here (app/ui LambdaDispatcher index 6).
        updateManager.checkForUpdate(this)
    }
}
