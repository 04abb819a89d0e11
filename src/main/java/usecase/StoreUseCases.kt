package usecase

import android.app.Application
import android.content.Context
import app.data.entity.ImageEntity
import app.sharedviewmodel.tasks.Settings
import session.UserSession
import tags.TagCollection
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject

/**
 * The stored prompts (prompt history). Called with a prompt it saves it; called without, it
 * answers the saved prompts, newest first, with their count as index.
 */
class StoreUseCase @Inject constructor(private val userSession: UserSession) {
    suspend operator fun invoke(prompt: String) {
        if (prompt.isBlank()) return
        userSession.database.imageDao().insert(ImageEntity(prompt, "", LocalDateTime.now(), LocalTime.now()))
    }

    suspend operator fun invoke(): TagCollection {
        val prompts = userSession.database.imageDao().prompts()
        return TagCollection(prompts, prompts.size.toLong())
    }
}

/** Keeps whether a setting is shown (pinned) and since when, in the app's preferences. */
class PinnedSettingsUseCase @Inject constructor(application: Application) {
    private val prefs = application.getSharedPreferences("pinned_settings", Context.MODE_PRIVATE)

    suspend operator fun invoke(settings: Settings) {
        prefs.edit()
            .putBoolean("${settings.name}_visible", settings.visible)
            .putLong("${settings.name}_timestamp", settings.timestamp)
            .apply()
    }
}
