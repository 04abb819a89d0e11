/*
 * Configures an ImageDecoder from a DecodeRequest once the image header has been read. The
 * caller's decode then uses the requested size, allocator, memory policy, color space, alpha mode
 * and optional post-processing. Results go back to the caller through two shared Ref holders: the
 * decoder itself, and whether the decode may be downscaled.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import app.common.Dimensions
import app.common.ScaleMath
import app.imageutil.TransformationPostProcessor
import app.sizes.SizeChecks
import io.intercom.android.sdk.utilities.coil.RoundedCornersAnimatedTransformation
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class DecoderHeaderListener(
    val decoderRef: Ref.ObjectRef<ImageDecoder?>,
    val request: DecodeRequest,
    val downscaledRef: Ref.BooleanRef
) : ImageDecoder.OnHeaderDecodedListener {

    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoderRef.element = decoder
        val width = info.size.width
        val height = info.size.height
        // An original-size request keeps the source dimension; otherwise the requested dimension
        // is converted to pixels with the request's scale.
        val dstWidth = request.options.size.let { if (SizeChecks.isOriginal(it)) width else Dimensions.toPx(it.width, request.options.scale) }
        val dstHeight = request.options.size.let { if (SizeChecks.isOriginal(it)) height else Dimensions.toPx(it.height, request.options.scale) }
        // Scaling is skipped when the header reports no usable size or when the target already
        // equals the source.
        if (width > 0 && height > 0 && (width != dstWidth || height != dstHeight)) {
            val scale = ScaleMath.scale(
                srcWidth = width,
                srcHeight = height,
                dstWidth = dstWidth,
                dstHeight = dstHeight,
                scale = request.options.scale
            )
            val potentiallyDownscale = scale < 1.0
            downscaledRef.element = potentiallyDownscale
            // Shrinking is always applied, while enlarging is applied only when inexact sizes are
            // not allowed.
            if (potentiallyDownscale || !request.options.allowInexact) {
                // For example, if the computed scale is 0.25, a 4000x3000 source gives a 1000x750
                // target.
                val targetWidth = (width * scale).roundToInt()
                val targetHeight = (scale * height).roundToInt()
                decoder.setTargetSize(targetWidth, targetHeight)
            }
        }
        val options = request.options
        val config = options.config
        // The hardware allocator is chosen only for a HARDWARE config on API 26 or newer; every
        // other case decodes into software memory.
        decoder.allocator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            config == Bitmap.Config.HARDWARE) ImageDecoder.ALLOCATOR_HARDWARE else ImageDecoder.ALLOCATOR_SOFTWARE
        // Allowing reuse selects the low-RAM policy; otherwise the default policy is kept.
        decoder.memorySizePolicy = if (!options.allowReuse) ImageDecoder.MEMORY_POLICY_DEFAULT else ImageDecoder.MEMORY_POLICY_LOW_RAM
        options.colorSpace?.let { decoder.setTargetColorSpace(it) }
        decoder.isUnpremultipliedRequired = !options.premultipliedAlpha
        // A transformation stored under this extras key becomes the decoder's post-processor;
        // without one, no post-processor is set.
        val transformation = options.extras.value("coil#animated_transformation") as RoundedCornersAnimatedTransformation?
        decoder.postProcessor = if (transformation != null) TransformationPostProcessor(transformation) else null
    }
}
