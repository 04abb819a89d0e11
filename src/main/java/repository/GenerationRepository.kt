/*
 * Sends generation requests to the backend through ApiService and turns each answer into a Bitmap.
 * Each public method builds a map of string form fields, calls the matching api method, then runs
 * ApiService::decode through mapCatching, so an exception thrown while decoding becomes a failed
 * Result instead of escaping. The GenerationParams in-painting call checks its inputs before any
 * network call.
 */
package repository

import android.graphics.Bitmap
import auth.TokenStore
import network.ApiService
import request.GenerationParams
import request.SaveRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Turns generation requests into backend calls and the answers into bitmaps. tokenSource is the
 * store of the token the requests carry.
 */
@Singleton
class GenerationRepository @Inject constructor(
    private val api: ApiService,
    val tokenSource: TokenStore,
) {
    suspend fun textToImage(params: GenerationParams): Result<Bitmap> =
        api.textToImage(fields(params)).mapCatching(ApiService::decode)

    suspend fun inPaint(params: GenerationParams): Result<Bitmap> {
        // A missing image or mask fails at once without calling the api. The image is checked
        // first, so when both are missing the message names the image.
        val image = params.image ?: return Result.failure(IllegalArgumentException("In-painting needs an image"))
        val mask = params.mask ?: return Result.failure(IllegalArgumentException("In-painting needs a mask"))
        return api.inPaint(image, mask, fields(params)).mapCatching(ApiService::decode)
    }

    /**
     * This overload takes the prompts from its arguments, not from request.prompt or
     * request.negativePrompt. request.scale is sent as "strength", and request.preview is sent as
     * the image.
     */
    suspend fun inPaint(request: SaveRequest, prompt: String, negativePrompt: String): Result<Bitmap> =
        api.inPaint(
            request.preview,
            request.mask,
            mapOf(
                "prompt" to prompt,
                "negative_prompt" to negativePrompt,
                "strength" to request.scale.toString(),
                "style" to request.styleName,
                "seed" to request.seed.toString(),
                "title" to request.title,
            ),
        ).mapCatching(ApiService::decode)

    suspend fun variation(image: Bitmap, params: GenerationParams): Result<Bitmap> =
        api.variation(image, fields(params)).mapCatching(ApiService::decode)

    suspend fun upscale(image: Bitmap, scale: Int): Result<Bitmap> =
        api.upscale(image, scale).mapCatching(ApiService::decode)

    /**
     * Nullable styleId, modelId and seed are left out of the map when null rather than sent as
     * text. For example, styleId 3 with seed null gives "style_id" = "3" and no "seed" key.
     * Numbers and booleans use toString, so cfgScale 9f is sent as "9.0" and highRes as "false".
     */
    private fun fields(params: GenerationParams): Map<String, String> = buildMap {
        put("prompt", params.prompt)
        put("negative_prompt", params.negativePrompt)
        params.styleId?.let { put("style_id", it.toString()) }
        put("style", params.styleName)
        params.modelId?.let { put("model_id", it.toString()) }
        put("aspect_ratio", params.aspectRatio)
        params.seed?.let { put("seed", it.toString()) }
        put("cfg", params.cfgScale.toString())
        put("steps", params.steps.toString())
        put("strength", params.strength.toString())
        put("high_res", params.highRes.toString())
        put("enhance_prompt", params.enhancePrompt.toString())
    }
}
