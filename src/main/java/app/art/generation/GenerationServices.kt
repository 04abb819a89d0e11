package app.art.generation

import android.content.Context
import app.subscription.AdConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import network.ApiService
import usecase.TranslateUseCase

/**
 * What the art generators call: the backend API, the translation of prompt texts to English, the
 * ad status sent with each request, and the app context.
 */
@Singleton
class GenerationServices @Inject constructor(
    @ApplicationContext val context: Context,
    val adConfig: AdConfig,
    val api: ApiService,
    private val translateUseCase: TranslateUseCase,
) {
    /** text in English, or null when it cannot be translated (the caller then keeps text). */
    suspend fun translator(text: String) = translateUseCase(text)
}
