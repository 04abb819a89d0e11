// Moved out of the build: ActionLambda type 0 copies Coil's ImageDecoderDecoder decode step.
import android.graphics.ImageDecoder
import app.stream.Buffering
import kotlin.jvm.internal.Ref

        /**
         * Only type 0 is handled here. It decodes request.source into a Drawable with
         * ImageDecoder, rewriting the source first when needed.
         */
        if (type == 0) {
            val decoderRef = Ref.ObjectRef<ImageDecoder?>()
            val request = target as DecodeRequest
            var source = request.source
            // With rewriteHeaders off, the source is decoded as it is. With it on, only sources
            // whose first bytes match one of the two header signatures are replaced.
            if (request.rewriteHeaders) {
                val stream = source.stream()
                // Matching sources are re-buffered into a file-backed source in the cache directory.
                if (stream.rangeEquals(0L, HeaderSignatures.PRIMARY) || stream.rangeEquals(0L, HeaderSignatures.ALTERNATE)) {
                    val bufferedSource = Buffering.buffer(FilteredSource(source.stream()))
                    val cacheDir = request.options.context.cacheDir
                    // mkdirs makes sure the cache directory exists before FileImageSource is given
                    // it.
                    cacheDir.mkdirs()
                    source = FileImageSource(bufferedSource, cacheDir, null)
                }
            }
            // The finally block closes the decoder captured by the header listener, if one was
            // set, and then the source. This happens whether decoding returns or throws.
            val drawable = try {
                ImageDecoder.decodeDrawable(
                    DecodeRequest.toImageDecoderSource(request, source),
                    DecoderHeaderListener(decoderRef, request, extra as Ref.BooleanRef)
                )
            } finally {
                decoderRef.element?.close()
                source.close()
            }
            return drawable
        }
