/*
 * Builds a sketch request and converts the API reply into an ArtResult. generate() logs the
 * request and returns Skipped when offline with ads off. Otherwise it translates the prompt and
 * negative prompt and rebuilds the request with weight, strength, input file and a numeric ad
 * flag. It sends that request through generateSketchArt and decodes the returned bytes. Any
 * failure or exception ends as Unauthorized or Error, not a thrown exception.
 */
package app.art.generation

import android.graphics.BitmapFactory
import com.bumptech.glide.AppHelpers
import errors.UnauthorizedException
import logging.LogTree
import logging.Logger
import requests.SketchRequest
import results.ArtResult
import java.io.ByteArrayInputStream
import java.io.File

internal class SketchArtGenerator(private val request: SketchRequest, private val services: GenerationServices){
    suspend fun generate(): ArtResult {
        return try {
            Logger.Forest.tag("robin")
            "$request"
            LogTree.log()
            if(AppHelpers.isOffline(services.context) && !services.adConfig.shouldShowAds()){
                ArtResult.Skipped
            }else{
                // A null translator result or null translatedText falls back to the original text,
                // so untranslatable input is still sent.
                val prompt = services.translator(request.prompt)?.translatedText ?: request.prompt
                val negativePrompt = services.translator(request.negativePrompt)?.translatedText ?: request.negativePrompt
                val strength = request.strength
                val weight = request.weight
                // Only an input file is used here. Unlike the prompt-bitmap path, no output path
                // is built.
                val inputFilePath = File(request.inputPath)
                // Encodes the ad setting as 1 when ads are shown and 0 otherwise.
                val shouldShowAds = if(services.adConfig.shouldShowAds()) 1 else 0
                // In this call weight comes before strength. StyleRequest.create takes strength
                // first and weight last, so the argument order differs between the two.
                val finalRequest = SketchRequest.create(
                    request,
                    prompt,
                    weight,
                    strength, inputFilePath, negativePrompt, shouldShowAds
                )
                val result = services.api.generateSketchArt(finalRequest)
                if (result.isSuccess) {
                    // A successful Result whose bytes are null or cannot be decoded still becomes
                    // Error.
                    result.getOrNull()?.let { byteArray ->
                        Logger.Forest.tag("ByteArray")
                        byteArray.toString()
                        LogTree.log()
                        BitmapFactory.decodeStream(ByteArrayInputStream(byteArray))?.let { ArtResult.Success(it) } ?: ArtResult.Error("Error generating art from prompt")
                    } ?: ArtResult.Error("Error generating art from prompt")
                } else {
                    val error = result.exceptionOrNull()
                    // UnauthorizedException gets its own result, and every other failure gets the
                    // generic Error message.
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
            // A missing exception message becomes the text "null" through toString().
            Logger.Forest.tag("ArtGenerationRepoImpl")
            LogTree.clear()
            ArtResult.Error(e.message.toString())
        }
    }}
