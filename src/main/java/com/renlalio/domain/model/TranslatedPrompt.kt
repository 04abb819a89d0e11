/*
 * Holds one translated text string as a serializable value.
 */
package com.renlalio.domain.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
data class TranslatedPrompt(
    val translatedText: String
)
