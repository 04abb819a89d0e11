/*
 * Turns a Bitmap into generated art and maps the outcome to an ArtResult. generate() returns
 * Skipped when AppHelpers.isOffline is true and ads are off. Otherwise it sends the bitmap to
 * services.api.generateBitmapArt and decodes the returned bytes with BitmapFactory. Every failure
 * becomes Unauthorized or Error instead of escaping the method.
 */
package app.art.generation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.AppHelpers
import errors.UnauthorizedException
import logging.LogTree
import logging.Logger
import results.ArtResult
import java.io.ByteArrayInputStream

internal class BitmapArtGenerator(private val services: GenerationServices, private val bitmap: Bitmap) {
    suspend fun generate(): ArtResult {
        return try {
            // With && the ad check runs only when AppHelpers.isOffline is true. Skipped returns before any API
            // call is made.
            if (AppHelpers.isOffline(services.context) && !services.adConfig.shouldShowAds()) {
                ArtResult.Skipped
            } else {
                val result = services.api.generateBitmapArt(bitmap)
                // A successful Result can still produce Error: a null payload and bytes that
                // BitmapFactory cannot decode both fall through to the same generic message.
                if (result.isSuccess) {
                    result.getOrNull()?.let { byteArray ->
                        Logger.Forest.tag("ByteArray")
                        byteArray.toString()
                        LogTree.log()
                        BitmapFactory.decodeStream(ByteArrayInputStream(byteArray))?.let { ArtResult.Success(
                            it
                        ) } ?: ArtResult.Error("Error generating art from prompt")
                    } ?: ArtResult.Error("Error generating art from prompt")
                } else {
                    val error = result.exceptionOrNull()
                    // UnauthorizedException is the only failure with its own result, so callers
                    // can handle it apart from other errors. Any other exception, including a null
                    // one, becomes a generic Error.
                    if (error is UnauthorizedException) {
                        Logger.Forest.tag("ArtGenerationRepoImpl")
                        LogTree.warn()
                        ArtResult.Unauthorized
                    } else {
                        Logger.Forest.tag("ArtGenerationRepoImpl")
                        error.toString()
                        LogTree.warn()
                        ArtResult.Error("Error generating art from prompt")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from the offline and ad checks, the API call or decoding. If
            // e.message is null, toString() gives the text "null" as the error message.
            Logger.Forest.tag("ArtGenerationRepoImpl")
            LogTree.clear()
            ArtResult.Error(e.message.toString())
        }
    }}
