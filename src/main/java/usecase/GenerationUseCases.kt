package usecase

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import app.art.generation.GenerationServices
import app.art.generation.PromptBitmapArtGenerator
import errors.NotAcceptableException
import errors.UnauthorizedException
import requests.PromptBitmapRequest
import response.EmptyResult
import results.ArtResult
import java.io.File
import model.CaptionRequest
import model.GeneratedImage
import model.ImageGroup
import network.ApiException
import network.ApiService
import repository.GenerationRepository
import request.GenerationParams
import request.SaveRequest
import response.FailureResult
import response.GenerationResult
import response.RejectedResult
import response.SuccessResult
import response.UnavailableResult
import javax.inject.Inject

/**
 * Non-English prompt texts go to the backend in English; a text that cannot be translated is sent
 * as it is.
 */
private suspend fun GenerationParams.inEnglish(translate: TranslateUseCase): GenerationParams = copy(
    prompt = translate(prompt)?.translatedText ?: prompt,
    negativePrompt = translate(negativePrompt)?.translatedText ?: negativePrompt,
)

/** One run's answer as the view model takes it: the images as a new collection, or why not. */
private fun Result<Bitmap>.toGenerationResult(params: GenerationParams): GenerationResult = fold(
    onSuccess = { bitmap ->
        SuccessResult(
            ImageGroup(
                images = mutableStateListOf(GeneratedImage(bitmap, bitmap, seed = params.seed)),
                prompt = params.prompt,
                negativePrompt = params.negativePrompt,
                styleIds = listOfNotNull(params.styleId),
                title = params.styleName,
                label = params.styleName,
                seed = params.seed,
                selectedModeIndex = params.selectedModeIndex,
                scale = params.cfgScale,
                guidance = params.cfgScale,
                strength = params.strength,
                width = bitmap.width,
                steps = params.steps.toFloat(),
                inpaint = params.enhancePrompt,
                timestamp = System.currentTimeMillis(),
                preview = params.image,
                mask = params.mask,
            )
        )
    },
    onFailure = { error -> error.toGenerationResult() },
)

internal fun Throwable.toGenerationResult(): GenerationResult = when {
    this is NotAcceptableException -> RejectedResult(message)
    this is ApiException && code == 429 -> UnavailableResult(message)
    else -> FailureResult(this)
}

/** Text-to-image. The images keep the prompt as the user wrote it. */
class GenerateImageFromPromptUseCase @Inject constructor(
    private val repository: GenerationRepository,
    private val translate: TranslateUseCase,
) {
    suspend operator fun invoke(params: GenerationParams): GenerationResult =
        repository.textToImage(params.inEnglish(translate)).toGenerationResult(params)
}

/**
 * Image remix: the picked image redrawn after the prompt in the chosen mode, through the
 * remix art generator (which translates the texts itself).
 */
class GenerateImageUsingRemixUseCase @Inject constructor(
    private val services: GenerationServices,
) {
    suspend operator fun invoke(params: GenerationParams): GenerationResult {
        val cache = services.context.cacheDir
        val input = params.imagePath?.let(::File)?.takeIf { it.exists() }
            ?: params.image?.let { bitmap ->
                File.createTempFile("remix_input", ".png", cache).also { file -> file.writeBytes(ApiService.png(bitmap)) }
            }
            ?: return FailureResult(IllegalArgumentException("Remix needs an image"))
        val request = PromptBitmapRequest(
            prompt = params.prompt,
            negativePrompt = params.negativePrompt,
            strength = params.strength,
            inputPath = input.absolutePath,
            outputPath = File.createTempFile("remix_output", ".png", cache).absolutePath,
            guidance = params.cfgScale,
            seed = params.seed,
            mode = params.remixMode ?: "",
            style = params.styleName,
            model = params.modelId?.toString() ?: "",
        )
        return when (val art = PromptBitmapArtGenerator(request, services).generate()) {
            is ArtResult.Success -> Result.success(art.bitmap).toGenerationResult(params)
            is ArtResult.Error -> FailureResult(IllegalStateException(art.message))
            ArtResult.Unauthorized -> FailureResult(UnauthorizedException())
            ArtResult.Skipped -> EmptyResult
        }
    }
}

/** In-painting: the masked area of the image redrawn after the prompt. */
class GenerateImageUsingInPaintUseCase @Inject constructor(
    private val repository: GenerationRepository,
    private val translate: TranslateUseCase,
) {
    suspend operator fun invoke(params: GenerationParams): GenerationResult =
        repository.inPaint(params.inEnglish(translate)).toGenerationResult(params)

    suspend operator fun invoke(request: SaveRequest): GenerationResult {
        val prompt = translate(request.prompt)?.translatedText ?: request.prompt
        val negativePrompt = translate(request.negativePrompt)?.translatedText ?: request.negativePrompt
        val params = GenerationParams(
            prompt = request.prompt,
            negativePrompt = request.negativePrompt,
            styleName = request.styleName,
            seed = request.seed,
            strength = request.scale,
            image = request.preview,
            mask = request.mask,
        )
        return repository.inPaint(request, prompt, negativePrompt).toGenerationResult(params)
    }
}

/** A variation of a result image; success holds the new Bitmap. */
class GenerateVariationUseCase @Inject constructor(
    private val repository: GenerationRepository,
    private val translate: TranslateUseCase,
) {
    suspend operator fun invoke(image: Bitmap, params: GenerationParams): GenerationResult =
        repository.variation(image, params.inEnglish(translate)).fold(
            onSuccess = { SuccessResult(it) },
            onFailure = { it.toGenerationResult() },
        )
}

/** What enhance/upscale sends: the image and how many times larger it comes back. */
data class EnhanceParams(val bitmap: Bitmap, val scale: Int = 2)

/** Enhance/upscale a result image; success holds the new Bitmap. */
class EnhanceImageUseCase @Inject constructor(private val repository: GenerationRepository) {
    suspend operator fun invoke(params: EnhanceParams): GenerationResult =
        repository.upscale(params.bitmap, params.scale).fold(
            onSuccess = { SuccessResult(it) },
            onFailure = { it.toGenerationResult() },
        )
}

/** Upscale one image of the batch tools by scale. */
class UpscaleImageUseCase @Inject constructor(private val repository: GenerationRepository) {
    suspend operator fun invoke(image: Bitmap, scale: Int): Result<Bitmap> = repository.upscale(image, scale)
}

/** Sends a feedback/report about a result image. */
class FeedbackUseCase @Inject constructor(private val api: ApiService) {
    suspend operator fun invoke(request: CaptionRequest): Result<Unit> = api.feedback(request)
}
