package ui

import android.graphics.RectF

/**
 * Where the image lies under the crop frame when a crop starts: the frame and the image's bounds
 * in view coordinates, and the image's scale and rotation.
 */
class CropImageState(
    val cropRect: RectF,
    val currentImageRect: RectF,
    val currentScale: Float,
    val currentAngle: Float,
)

/** Orientation read from the source image's EXIF data. */
data class ExifInfo(val orientation: Int, val degrees: Int)

/**
 * Where and how the cropped image is written. A max size of 0 means no limit.
 */
class CropSettings(
    val maxResultWidth: Int,
    val maxResultHeight: Int,
    val compressFormat: android.graphics.Bitmap.CompressFormat,
    val imageInputPath: String,
    val imageOutputPath: String,
    val exifInfo: ExifInfo,
)
