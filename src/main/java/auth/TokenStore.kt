package auth

import android.app.Application
import android.content.Context
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The token the backend knows this install by, sent as the "Bearer" header. It is made once and
 * kept in the app's private preferences.
 */
@Singleton
class TokenStore @Inject constructor(application: Application) {
    private val prefs = application.getSharedPreferences("auth", Context.MODE_PRIVATE)

    @Synchronized
    fun getToken(): String =
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }

    private companion object {
        const val KEY = "token"
    }
}
