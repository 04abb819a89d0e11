/*
 * Builds a style-transfer request and converts the API's bytes into an ArtResult. generate() logs
 * the request and returns Skipped when offline with ads off. Otherwise it translates both the
 * prompt and the style text, then builds a StyleRequest with strength, the ad flag and weight. It
 * sends that through generateStyleArt and decodes the result. No file paths or negative prompt are
 * involved. Failures end as Unauthorized or Error, and exceptions are caught, not rethrown.
 */
package app.art.generation

import android.graphics.BitmapFactory
import com.bumptech.glide.AppHelpers
import errors.UnauthorizedException
import logging.LogTree
import logging.Logger
import requests.StyleRequest
import results.ArtResult
import java.io.ByteArrayInputStream

internal class StyleArtGenerator(private val request: StyleRequest,
private val services: GenerationServices
){
    suspend fun generate(): ArtResult {
        return try {
            Logger.Forest.tag("robin")
            "$request"
            LogTree.log()
            if(AppHelpers.isOffline(services.context) && !services.adConfig.shouldShowAds()){
                ArtResult.Skipped
            }else{
                val prompt = services.translator(request.prompt)?.translatedText ?: request.prompt
                // The style text is translated too, with the same fallback: a null result or null
                // translatedText keeps the original style string.
                val style = services.translator(request.style)?.translatedText ?: request.style
                val strength = request.strength
                val weight = request.weight
                // Encodes the ad setting as 1 when ads are shown and 0 otherwise.
                val shouldShowAds = if(services.adConfig.shouldShowAds()) 1 else 0
                // Here weight is the last argument, after shouldShowAds. This differs from
                // SketchRequest.create, where weight precedes strength.
                val finalRequest = StyleRequest.create(
                    request,
                    prompt,
                    style,
                    strength,
                    shouldShowAds,weight
                )
                // shouldShowAds() is queried again; both branches send the same request
                val result = if (services.adConfig.shouldShowAds()) {
                    services.api.generateStyleArt(finalRequest)
                } else {
                    services.api.generateStyleArt(finalRequest)
                }
                // A success carrying null or undecodable bytes still yields Error.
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
                    if (error is UnauthorizedException) {
                        // In this file Unauthorized is returned without logging, while the other
                        // failure branch logs a warning first.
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
            // If the caught exception has no message, the Error carries the text "null".
            Logger.Forest.tag("ArtGenerationRepoImpl")
            LogTree.clear()
            ArtResult.Error(e.message.toString())
        }
    }}
