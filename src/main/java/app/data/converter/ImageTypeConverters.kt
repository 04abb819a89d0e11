/*
 * Room type converters that write LocalDateTime and LocalTime as their toString text and read them
 * back, passing null through unchanged both ways.
 */
package app.data.converter

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.LocalTime

/** Stores the history times as ISO-8601 text. */
class ImageTypeConverters {
    @TypeConverter
    fun fromLocalDateTime(value: LocalDateTime?): String? = value?.toString()

    /**
     * Text that LocalDateTime.parse cannot read throws DateTimeParseException.
     */
    @TypeConverter
    fun toLocalDateTime(value: String?): LocalDateTime? = value?.let(LocalDateTime::parse)

    @TypeConverter
    fun fromLocalTime(value: LocalTime?): String? = value?.toString()

    @TypeConverter
    fun toLocalTime(value: String?): LocalTime? = value?.let(LocalTime::parse)
}
