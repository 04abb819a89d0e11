/*
 * Serializable model holding one translated prompt text; @Keep exempts it from code shrinking.
 */
package com.garrinix.entities.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TranslatedPrompt(
    val translatedText: String
)
