package export

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The settings of a generation, kept so the next session can start from them. */
@Serializable
data class EditSnapshot(
    val title: String = "",
    val styleId: Int = 0,
    val prompt: String = "",
    val strength: Float = 0f,
    val guidance: Float = 9f,
    val seed: Long? = null,
    val duration: Int? = null,
)

/**
 * Keeps the last generation's settings in a file of the app's private storage. invoke() reads it
 * back, or null when none was written or the file cannot be read.
 */
@Singleton
class EditSnapshotStore @Inject constructor(@ApplicationContext private val context: Context) {
    private val file: File get() = File(context.filesDir, "edit_snapshot.json")

    suspend operator fun invoke(): EditSnapshot? = withContext(Dispatchers.IO) {
        runCatching { Json.decodeFromString(EditSnapshot.serializer(), file.readText()) }.getOrNull()
    }

    suspend fun write(snapshot: EditSnapshot) = withContext(Dispatchers.IO) {
        file.writeText(Json.encodeToString(EditSnapshot.serializer(), snapshot))
    }
}
