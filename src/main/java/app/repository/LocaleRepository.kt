package app.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/** Applies the app language to the running app. */
@Singleton
class LocaleRepository @Inject constructor(@ApplicationContext private val context: Context) {
    private val deviceLocale: Locale = Locale.getDefault()

    /** Makes code (a language tag; "" = the device language) the locale of the app's resources. */
    fun applyLocale(code: String) {
        val locale = if (code.isEmpty()) deviceLocale else Locale.forLanguageTag(code)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = android.content.res.Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
