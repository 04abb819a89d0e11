package requests

import java.io.File

/**
 * An image remix request: the source image at inputPath is redrawn after prompt, with strength
 * saying how far the result may move away from it. outputPath is where the caller keeps the result.
 * shouldShowAds is 1 for a user who sees ads and 0 otherwise.
 */
data class PromptBitmapRequest(
    val prompt: String,
    val negativePrompt: String,
    val strength: Float,
    val inputPath: String,
    val outputPath: String,
    val shouldShowAds: Int = 1,
    val guidance: Float = 9f,
    val seed: Long? = null,
    val mode: String = "",
    val style: String = "",
    val model: String = "",
) {
    companion object {
        /** The request as sent: original with the translated texts, the files and the ad flag. */
        fun create(
            original: PromptBitmapRequest,
            prompt: String,
            strength: Float,
            inputFile: File,
            outputFile: File,
            negativePrompt: String,
            shouldShowAds: Int,
        ): PromptBitmapRequest = original.copy(
            prompt = prompt,
            strength = strength,
            inputPath = inputFile.absolutePath,
            outputPath = outputFile.absolutePath,
            negativePrompt = negativePrompt,
            shouldShowAds = shouldShowAds,
        )
    }
}

/**
 * A sketch-to-image request: the drawing at inputPath is turned into a picture after prompt;
 * weight is how closely the lines are followed, strength how much is redrawn.
 */
data class SketchRequest(
    val prompt: String,
    val negativePrompt: String,
    val strength: Float,
    val weight: Float,
    val inputPath: String,
    val shouldShowAds: Int = 1,
) {
    companion object {
        fun create(
            original: SketchRequest,
            prompt: String,
            weight: Float,
            strength: Float,
            inputFile: File,
            negativePrompt: String,
            shouldShowAds: Int,
        ): SketchRequest = original.copy(
            prompt = prompt,
            weight = weight,
            strength = strength,
            inputPath = inputFile.absolutePath,
            negativePrompt = negativePrompt,
            shouldShowAds = shouldShowAds,
        )
    }
}

/** A text-to-image request in a style; weight is how strongly the style text counts. */
data class StyleRequest(
    val prompt: String,
    val style: String,
    val strength: Float,
    val weight: Float,
    val shouldShowAds: Int = 1,
) {
    companion object {
        fun create(
            original: StyleRequest,
            prompt: String,
            style: String,
            strength: Float,
            shouldShowAds: Int,
            weight: Float,
        ): StyleRequest = original.copy(
            prompt = prompt,
            style = style,
            strength = strength,
            shouldShowAds = shouldShowAds,
            weight = weight,
        )
    }
}
