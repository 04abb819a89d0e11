package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * One saved prompt of the prompt history. The prompt text is the key, so saving the same
 * prompt again replaces its row and moves it to the new time.
 */
@Entity(tableName = "prompthistoryentity")
data class ImageEntity(
    @PrimaryKey val prompt: String,
    val negativePrompt: String,
    val localDate: LocalDateTime?,
    val localTime: LocalTime?,
    val styleId: Int = 0,
    val modeName: String = "",
)
