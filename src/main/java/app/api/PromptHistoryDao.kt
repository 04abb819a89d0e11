package app.api

import androidx.room.Dao
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import app.data.entity.ImageEntity

/**
 * The prompt-history DAO of ImagineDatabase. The view model observes the table through its own
 * query on [database]; deletePromptEntry removes a row through [deletionOrUpdateAdapter] inside
 * its own transaction, as generated DAO code does.
 */
@Dao
abstract class PromptHistoryDao(val database: RoomDatabase) {

    /** Deletes the row of the given entity, matched by its prompt. */
    val deletionOrUpdateAdapter: EntityDeletionOrUpdateAdapter<ImageEntity> =
        object : EntityDeletionOrUpdateAdapter<ImageEntity>(database) {
            override fun createQuery(): String = "DELETE FROM `prompthistoryentity` WHERE `prompt` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: ImageEntity) {
                statement.bindString(1, entity.prompt)
            }
        }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entity: ImageEntity)

    @Query("SELECT prompt FROM prompthistoryentity ORDER BY localDate DESC")
    abstract suspend fun prompts(): List<String>

    /** The saved prompts, newest first, again after each change. */
    @Query("SELECT * FROM prompthistoryentity ORDER BY localDate DESC")
    abstract fun observeNewestFirst(): Flow<List<ImageEntity>>
}
