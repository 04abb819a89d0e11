package network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.remoteconfig.ConfigHolder
import auth.TokenStore
import errors.NotAcceptableException
import errors.UnauthorizedException
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import model.CaptionRequest
import premium.PremiumStatus
import requests.PromptBitmapRequest
import requests.SketchRequest
import requests.StyleRequest
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/** The backend answered an error that has no exception of its own (code 429: limit reached). */
class ApiException(val code: Int, message: String) : Exception(message)

/**
 * The app's backend API, over Ktor (CIO engine), against the base URL of remote config
 * (ConfigHolder.baseUrl(), read on every call). Every request carries the "Bearer" token and the
 * "Premium" flag. Image endpoints take the input images as multipart files and answer the image
 * bytes (PNG or JPEG); errors come back as exceptions in the Result: 401 UnauthorizedException,
 * 406 NotAcceptableException (the prompt is refused), anything else ApiException.
 */
@Singleton
class ApiService @Inject constructor(
    val premiumStatus: PremiumStatus,
    private val tokenStore: TokenStore,
) {
    private val json = Json { ignoreUnknownKeys = true }

    val client: HttpClient = HttpClient(CIO) {
        expectSuccess = false
        engine { requestTimeout = 120_000 }
    }.also { client ->
        // No content-negotiation plugin is on the class path: bodies asked for as a
        // @Serializable type are decoded from JSON here; String and ByteArray keep Ktor's own.
        client.responsePipeline.intercept(HttpResponsePipeline.Transform) { (info, body) ->
            if (body !is ByteReadChannel) return@intercept
            if (info.type == String::class || info.type == ByteArray::class || info.type == ByteReadChannel::class) return@intercept
            val kType = info.kotlinType ?: return@intercept
            val serializer = runCatching { serializer(kType) }.getOrNull() ?: return@intercept
            val text = body.readRemaining().readText()
            proceedWith(HttpResponseContainer(info, json.decodeFromString(serializer, text)!!))
        }
    }

    fun token(): String = tokenStore.getToken()

    /** The two headers every call sends. */
    fun applyHeaders(builder: HttpRequestBuilder) {
        builder.header("Bearer", token())
        builder.header("Premium", if (premiumStatus.isPremium()) "True" else "False")
    }

    /** Text-to-image: one image for the prompt and settings. */
    suspend fun textToImage(fields: Map<String, String>): Result<ByteArray> =
        postImage("android/image/generate", fields, emptyMap())

    /** In-painting: the masked area of the image redrawn after the prompt. */
    suspend fun inPaint(image: Bitmap, mask: Bitmap, fields: Map<String, String>): Result<ByteArray> =
        postImage("android/image/inpaint", fields, mapOf("image" to image, "mask" to mask))

    /** A variation of a result image. */
    suspend fun variation(image: Bitmap, fields: Map<String, String>): Result<ByteArray> =
        postImage("android/image/variation", fields, mapOf("image" to image))

    /** Enhance/upscale: the image at scale times its size. */
    suspend fun upscale(image: Bitmap, scale: Int): Result<ByteArray> =
        postImage("android/image/upscale", mapOf("scale" to scale.toString()), mapOf("image" to image))

    /** Face fix: the image with its faces restored, same size. */
    suspend fun faceFix(bitmap: Bitmap): Result<Bitmap> =
        postImage("android/image/facefix", emptyMap(), mapOf("image" to bitmap)).mapCatching { decode(it) }

    /** The art generators' endpoints. */
    suspend fun generateBitmapArt(bitmap: Bitmap): Result<ByteArray> =
        postImage("android/art/bitmap", emptyMap(), mapOf("image" to bitmap))

    suspend fun generatePromptArt(request: PromptBitmapRequest): Result<ByteArray> = postImage(
        "android/art/prompt",
        mapOf(
            "prompt" to request.prompt, "negative_prompt" to request.negativePrompt,
            "strength" to request.strength.toString(), "guidance" to request.guidance.toString(),
            "seed" to (request.seed?.toString() ?: ""), "mode" to request.mode, "style" to request.style,
            "model" to request.model, "show_ads" to request.shouldShowAds.toString(),
        ),
        emptyMap(),
        mapOf("image" to File(request.inputPath)),
    )

    suspend fun generateSketchArt(request: SketchRequest): Result<ByteArray> = postImage(
        "android/art/sketch",
        mapOf(
            "prompt" to request.prompt, "negative_prompt" to request.negativePrompt,
            "strength" to request.strength.toString(), "weight" to request.weight.toString(),
            "show_ads" to request.shouldShowAds.toString(),
        ),
        emptyMap(),
        mapOf("image" to File(request.inputPath)),
    )

    suspend fun generateStyleArt(request: StyleRequest): Result<ByteArray> = postImage(
        "android/art/style",
        mapOf(
            "prompt" to request.prompt, "style" to request.style, "strength" to request.strength.toString(),
            "weight" to request.weight.toString(), "show_ads" to request.shouldShowAds.toString(),
        ),
        emptyMap(),
    )

    /** Feedback/report on a result image: the fields and the image file. */
    suspend fun feedback(request: CaptionRequest): Result<Unit> = runCatching {
        val response = post(
            "android/feedback",
            mapOf(
                "prompt" to request.prompt, "platform" to request.platform, "tags" to (request.tags ?: ""),
                "seed" to request.seed, "scale" to request.scale, "style" to request.style,
                "height" to request.height, "width" to request.width,
            ),
            emptyMap(),
            mapOf("image" to File(request.image)),
        )
        ensureOk(response)
        Unit
    }

    /** A prompt that describes the image (the prompt generator). */
    suspend fun promptFromImage(image: Bitmap): Result<String> = runCatching {
        val response = post("android/prompt/from-image", emptyMap(), mapOf("image" to image), emptyMap())
        ensureOk(response)
        json.parseToJsonElement(response.bodyAsText()).jsonObject.getValue("prompt").jsonPrimitive.content
    }

    private suspend fun postImage(
        path: String,
        fields: Map<String, String>,
        images: Map<String, Bitmap>,
        files: Map<String, File> = emptyMap(),
    ): Result<ByteArray> = runCatching {
        val response = post(path, fields, images, files)
        ensureOk(response)
        response.readBytes()
    }

    private suspend fun post(
        path: String,
        fields: Map<String, String>,
        images: Map<String, Bitmap>,
        files: Map<String, File>,
    ): HttpResponse = client.submitFormWithBinaryData(
        url = "${ConfigHolder.baseUrl().trimEnd('/')}/$path",
        formData = formData {
            fields.forEach { (name, value) -> append(name, value) }
            images.forEach { (name, bitmap) -> append(name, png(bitmap), fileHeaders("$name.png", "image/png")) }
            files.forEach { (name, file) -> append(name, file.readBytes(), fileHeaders(file.name, "application/octet-stream")) }
        },
    ) { applyHeaders(this) }

    private suspend fun ensureOk(response: HttpResponse) {
        when (val code = response.status.value) {
            in 200..299 -> Unit
            401 -> throw UnauthorizedException()
            406 -> throw NotAcceptableException(response.bodyAsText())
            else -> throw ApiException(code, response.bodyAsText())
        }
    }

    private fun fileHeaders(fileName: String, contentType: String) = Headers.build {
        append(HttpHeaders.ContentType, contentType)
        append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
    }

    companion object {
        fun png(bitmap: Bitmap): ByteArray =
            ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

        fun decode(bytes: ByteArray): Bitmap =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw ApiException(200, "Undecodable image")
    }
}

typealias HeaderProvider = ApiService
