package u1

import android.graphics.BitmapFactory
import java.io.File
import javax.inject.Inject
import kd.RemoteConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import n3.PromptSamples
import network.ApiService
import timber.log.Timber

/**
 * The prompt generator's samples, from remote config "Prompt_Generator_Samples" (a JSON
 * PromptSamples; the app's defaults when nothing was fetched). Unreadable JSON gives no samples.
 */
class GetPromptGenSamplesUseCase @Inject constructor(private val json: Json) {
    suspend operator fun invoke(): PromptSamples = withContext(Dispatchers.Default) {
        val raw = RemoteConfigProvider.getInstance().getString("Prompt_Generator_Samples")
        if (raw.isBlank()) {
            PromptSamples()
        } else {
            runCatching { json.decodeFromString(PromptSamples.serializer(), raw) }
                .onFailure { Timber.tag("PGRepoImpl").w(it, "Unreadable prompt samples") }
                .getOrDefault(PromptSamples())
        }
    }
}

/** Asks the backend for a prompt that describes the image in file; null when it fails. */
class GeneratePromptFromImageUseCase @Inject constructor(private val api: ApiService) {
    suspend operator fun invoke(file: File): String? = withContext(Dispatchers.IO) {
        val image = BitmapFactory.decodeFile(file.absolutePath)
        if (image == null) {
            Timber.tag("PGRepoImpl").w("Not an image: %s", file.absolutePath)
            return@withContext null
        }
        api.promptFromImage(image)
            .onFailure { Timber.tag("PGRepoImpl").w(it, "Prompt from image failed") }
            .getOrNull()
    }
}
