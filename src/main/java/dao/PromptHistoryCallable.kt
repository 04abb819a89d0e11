/*
 * Reads prompt-history rows for a Room query and maps each cursor row to an ImageEntity. call
 * dispatches on kind. readHistory opens a cursor on the DAO's database, looks up the six column
 * indexes by name once, then walks the rows in order and converts the date and time columns
 * through ImageTypeConverters.
 */
package dao

import androidx.room.RoomSQLiteQuery
import app.api.PromptHistoryDao
import app.data.converter.ImageTypeConverters
import app.data.entity.ImageEntity
import java.util.concurrent.Callable

typealias PromptHistoryEntity = ImageEntity

/**
 * The query body that generated DAO code hands to CoroutinesRoom.createFlow. Kind 1 reads the
 * prompt-history rows of [query]; the flow runs it again after each change of the table.
 */
class PromptHistoryCallable(
    private val kind: Int,
    private val dao: PromptHistoryDao,
    private val query: RoomSQLiteQuery,
) : Callable<List<ImageEntity>> {

    /**
     * Any kind other than 1 throws IllegalArgumentException out of call.
     */
    override fun call(): List<ImageEntity> = when (kind) {
        1 -> readHistory()
        else -> throw IllegalArgumentException("Unknown query kind $kind")
    }

    private fun readHistory(): List<ImageEntity> {
        val converters = ImageTypeConverters()
        // use closes the cursor even when a column lookup or a conversion throws.
        dao.database.query(query).use { cursor ->
            val prompt = cursor.getColumnIndexOrThrow("prompt")
            val negativePrompt = cursor.getColumnIndexOrThrow("negativePrompt")
            val localDate = cursor.getColumnIndexOrThrow("localDate")
            val localTime = cursor.getColumnIndexOrThrow("localTime")
            val styleId = cursor.getColumnIndexOrThrow("styleId")
            val modeName = cursor.getColumnIndexOrThrow("modeName")
            // Sizing the list to cursor.count avoids regrowth; an empty result gives an empty
            // list.
            val rows = ArrayList<ImageEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // A SQL NULL date or time reaches the converters as null rather than being read as
                // a string.
                rows.add(
                    ImageEntity(
                        cursor.getString(prompt),
                        cursor.getString(negativePrompt),
                        converters.toLocalDateTime(if (cursor.isNull(localDate)) null else cursor.getString(localDate)),
                        converters.toLocalTime(if (cursor.isNull(localTime)) null else cursor.getString(localTime)),
                        cursor.getInt(styleId),
                        cursor.getString(modeName),
                    )
                )
            }
            return rows
        }
    }
}
