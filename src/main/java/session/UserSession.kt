package session

import app.belledor.PromptHistoryModel
import app.data.entity.ImageEntity
import billing.SubscriptionListener
import com.renlalio.data.local_db.ImagineDatabase
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in user's local data: the app database and the subscription answer. */
@Singleton
class UserSession @Inject constructor(
    val database: ImagineDatabase,
    private val subscriptionListener: SubscriptionListener,
) {
    fun isPro(): Boolean = subscriptionListener.isSubscribed()

    /** Saves one prompt-history entry with its style and mode; a prompt saved before moves to the new time. */
    suspend fun saveHistoryEntry(entry: PromptHistoryModel, styleId: Int, modeName: String) {
        if (entry.prompt.isBlank()) return
        database.imageDao().insert(ImageEntity(entry.prompt, entry.negativePrompt, entry.localDate, entry.localTime, styleId, modeName))
    }
}
