// Stand-in for uCrop's com.yalantis.ucrop.task.BitmapCropTask (uCrop is not served). It really
// crops: the view's bitmap is scaled down to the max result size, rotated by the current angle,
// cut to the crop frame and written to the output path, as uCrop does.
package com.yalantis.ucrop.task

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import com.yalantis.ucrop.callback.BitmapCropCallback
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import ui.CropImageState
import ui.CropSettings

@Suppress("DEPRECATION")
class BitmapCropTask(
    private var viewBitmap: Bitmap?,
    imageState: CropImageState,
    private val cropParameters: CropSettings,
    private val cropCallback: BitmapCropCallback?,
) : AsyncTask<Void, Void, Throwable?>() {

    private val cropRect = imageState.cropRect
    private val currentImageRect = imageState.currentImageRect
    private var currentScale = imageState.currentScale
    private val currentAngle = imageState.currentAngle

    private var cropOffsetX = 0
    private var cropOffsetY = 0
    private var croppedImageWidth = 0
    private var croppedImageHeight = 0

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Throwable? {
        val bitmap = viewBitmap ?: return NullPointerException("ViewBitmap is null")
        if (bitmap.isRecycled) return NullPointerException("ViewBitmap is recycled")
        if (currentImageRect.isEmpty) return NullPointerException("CurrentImageRect is empty")
        return try {
            crop(bitmap)
            viewBitmap = null
            null
        } catch (t: Throwable) {
            t
        }
    }

    private fun crop(source: Bitmap) {
        var bitmap = source
        val maxX = cropParameters.maxResultWidth
        val maxY = cropParameters.maxResultHeight
        if (maxX > 0 && maxY > 0) {
            val cropWidth = cropRect.width() / currentScale
            val cropHeight = cropRect.height() / currentScale
            if (cropWidth > maxX || cropHeight > maxY) {
                val resizeScale = minOf(maxX / cropWidth, maxY / cropHeight)
                val resized = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * resizeScale).roundToInt().coerceAtLeast(1),
                    (bitmap.height * resizeScale).roundToInt().coerceAtLeast(1),
                    false,
                )
                if (bitmap !== source) bitmap.recycle()
                bitmap = resized
                currentScale /= resizeScale
            }
        }
        if (currentAngle != 0f) {
            val matrix = Matrix().apply { setRotate(currentAngle, bitmap.width / 2f, bitmap.height / 2f) }
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (bitmap !== source) bitmap.recycle()
            bitmap = rotated
        }
        cropOffsetX = ((cropRect.left - currentImageRect.left) / currentScale).roundToInt().coerceIn(0, bitmap.width - 1)
        cropOffsetY = ((cropRect.top - currentImageRect.top) / currentScale).roundToInt().coerceIn(0, bitmap.height - 1)
        croppedImageWidth = (cropRect.width() / currentScale).roundToInt().coerceIn(1, bitmap.width - cropOffsetX)
        croppedImageHeight = (cropRect.height() / currentScale).roundToInt().coerceIn(1, bitmap.height - cropOffsetY)

        val cropped = Bitmap.createBitmap(bitmap, cropOffsetX, cropOffsetY, croppedImageWidth, croppedImageHeight)
        val output = File(cropParameters.imageOutputPath)
        output.parentFile?.mkdirs()
        FileOutputStream(output).use { cropped.compress(cropParameters.compressFormat, 90, it) }
        if (cropped !== bitmap) cropped.recycle()
        if (bitmap !== source) bitmap.recycle()
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(t: Throwable?) {
        val callback = cropCallback ?: return
        if (t == null) {
            val uri = Uri.fromFile(File(cropParameters.imageOutputPath))
            callback.onBitmapCropped(uri, cropOffsetX, cropOffsetY, croppedImageWidth, croppedImageHeight)
        } else {
            callback.onCropFailure(t)
        }
    }
}
