package preferences

import android.content.Context
import android.content.SharedPreferences
import billing.SubscriptionListener
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's settings: one SharedPreferences file for the whole app. The files reach the same file
 * as sharedPreferences, preferences, store and dataStore, so a flag written through one is read
 * through the others. The other class names the files use for it (Preferences, prefs/app.storage/
 * w6 PreferenceStore) are aliases.
 */
@Singleton
class PreferenceStore @Inject constructor(
    @ApplicationContext context: Context,
    private val subscription: SubscriptionListener
) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    val preferences: SharedPreferences
        get() = sharedPreferences

    val store: SharedPreferences
        get() = sharedPreferences

    val dataStore: SharedPreferences
        get() = sharedPreferences

    fun isPremium(): Boolean = subscription.isPremium()

    /** Whether an advanced-settings row of a screen (section) is pinned open; false until toggled. */
    fun getPinnedSetting(section: String, key: String): Boolean? =
        sharedPreferences.getBoolean(pinnedKey(section, key), false)

    fun togglePinnedSetting(section: String, key: String) {
        val current = getPinnedSetting(section, key) ?: false
        sharedPreferences.edit().putBoolean(pinnedKey(section, key), !current).apply()
    }

    /** Set once the user accepts the privacy-policy dialog. */
    fun hasAcceptedPrivacyPolicy(): Boolean = sharedPreferences.getBoolean(KEY_PRIVACY_POLICY, false)

    /** A remix may start over only once the privacy policy is accepted; otherwise its dialog shows. */
    fun isAllowed(): Boolean = hasAcceptedPrivacyPolicy()

    fun isReviewShown(): Boolean = sharedPreferences.getBoolean(KEY_REVIEW_SHOWN, false)

    fun isSearchEnabled(): Boolean = sharedPreferences.getBoolean(KEY_SEARCH_ENABLED, false)

    /** How many prompt-generator tries the user has spent. */
    fun getPromptGeneratorTriesUsed(): Long = sharedPreferences.getLong(KEY_PROMPT_GENERATOR_TRIES, 0L)

    fun setPromptGeneratorTriesUsed(value: Long) {
        sharedPreferences.edit().putLong(KEY_PROMPT_GENERATOR_TRIES, value).apply()
    }

    /** The save format chosen in Image Settings ("Save Image Type"), now and after every change. */
    fun observeSaveImageType(): Flow<String> =
        changes().map { sharedPreferences.getString(KEY_SAVE_IMAGE_TYPE, null) }.filterNotNull().distinctUntilChanged()

    /** This store, now, after every change to any setting, and after each refresh(). */
    fun observe(): Flow<PreferenceStore> = changes().map { this }

    /** Sends the settings to every observer again, so they re-read them. */
    fun refresh() {
        refreshes.tryEmit(Unit)
    }

    /** Before a rewarded ad is asked for: the observers re-read the settings first. */
    fun prepareForAd() = refresh()

    private val refreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private fun changes(): Flow<Unit> = merge(
        callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(Unit) }
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            trySend(Unit)
            awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
        },
        refreshes
    ).conflate()

    private fun pinnedKey(section: String, key: String) = "$section/$key"

    companion object {
        const val FILE_NAME = "imagine_preferences"
        const val KEY_PRIVACY_POLICY = "AppPrivacyPolicy"
        const val KEY_REVIEW_SHOWN = "Review Shown"
        const val KEY_SEARCH_ENABLED = "Search Enabled"
        const val KEY_PROMPT_GENERATOR_TRIES = "Prompt_Generator_Tries_Used"
        const val KEY_SAVE_IMAGE_TYPE = "Save Image Type"
    }
}

typealias Preferences = PreferenceStore
