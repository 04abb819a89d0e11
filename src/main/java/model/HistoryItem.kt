package model

import app.data.entity.ImageEntity
import java.time.LocalDateTime
import java.time.LocalTime

/** One saved prompt of the prompt history, as the history sheet lists it. */
data class HistoryItem(
    val prompt: String,
    val negativePrompt: String = "",
    val styleId: Int = 0,
    val modeName: String = "",
    val date: LocalDateTime? = null,
    val time: LocalTime? = null,
) {
    val label: String get() = prompt
    /** A blank prompt cannot be reused. */
    val enabled: Boolean get() = prompt.isNotBlank()

    companion object {
        @JvmStatic
        fun fromEntity(row: ImageEntity): HistoryItem =
            HistoryItem(row.prompt, row.negativePrompt, row.styleId, row.modeName, row.localDate, row.localTime)
    }
}

/** What the feedback/report dialog sends about one result image. */
data class CaptionRequest(
    val prompt: String,
    val platform: String,
    /** Path of the image file written for the report. */
    val image: String,
    val tags: String?,
    val seed: String,
    val scale: String,
    val style: String,
    val height: String,
    val width: String,
)
