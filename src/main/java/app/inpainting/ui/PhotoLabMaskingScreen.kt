package app.inpainting.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R
import java.io.File
import java.io.FileOutputStream

/**
 * The masking screen ("PhotoLabMasking/{imagePath}/{comingFrom}?maskPath={maskPath}"): the image
 * with the area to change painted over it. Done writes the mask as a PNG of the image's size,
 * white where painted and black elsewhere, and hands its path to onMasked. An earlier mask
 * (maskPath) is shown and painted on further.
 */
@Composable
fun PhotoLabMaskingScreen(
    imagePath: String,
    maskPath: String?,
    onBack: () -> Unit,
    onMasked: (maskPath: String) -> Unit,
) {
    val context = LocalContext.current
    val image = remember(imagePath) { decodeForMasking(imagePath) }
    // White strokes on a transparent bitmap of the image's size.
    val mask = remember(image) { image?.let { newMask(it, maskPath) } }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text(stringResource(R.string.remix_back)) }
            Text(stringResource(R.string.inpainting_draw_mask), style = MaterialTheme.typography.titleMedium)
        }
        if (image == null || mask == null) {
            Text(stringResource(R.string.inpainting_pick_image))
        } else {
            MaskPainter(image, mask, startsPainted = !maskPath.isNullOrEmpty()) { onMasked(writeMask(context, mask, imagePath)) }
        }
    }
}

/** The image with the mask painted over it by dragging, and the Clear and Done buttons. */
@Composable
private fun MaskPainter(image: Bitmap, mask: Bitmap, startsPainted: Boolean, onDone: () -> Unit) {
    var painted by remember(mask) { mutableStateOf(startsPainted) }
    var version by remember { mutableIntStateOf(0) }
    val brush = remember(image) {
        Paint().apply {
            color = android.graphics.Color.WHITE
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = maxOf(image.width, image.height) / 20f
            isAntiAlias = true
        }
    }
    Canvas(
        Modifier
            .fillMaxWidth()
            .aspectRatio(image.width.toFloat() / image.height)
            .testTag("masking_canvas")
            .pointerInput(mask) {
                // Screen points are scaled to the bitmap's pixels, so the mask keeps the image's
                // size whatever size the canvas is drawn at.
                fun toBitmap(p: Offset) = Offset(p.x * mask.width / size.width, p.y * mask.height / size.height)
                val canvas = android.graphics.Canvas(mask)
                var last: Offset? = null
                detectDragGestures(
                    onDragStart = { start ->
                        val p = toBitmap(start)
                        canvas.drawPoint(p.x, p.y, brush)
                        last = p
                        painted = true
                        version++
                    },
                    onDragEnd = { last = null },
                    onDragCancel = { last = null },
                ) { change, _ ->
                    val p = toBitmap(change.position)
                    val from = last ?: p
                    canvas.drawLine(from.x, from.y, p.x, p.y, brush)
                    last = p
                    version++
                }
            },
    ) {
        // Reading version redraws the canvas after each stroke.
        if (version >= 0) {
            val target = IntSize(size.width.toInt(), size.height.toInt())
            drawImage(image.asImageBitmap(), dstOffset = IntOffset.Zero, dstSize = target)
            drawImage(
                mask.asImageBitmap(),
                dstOffset = IntOffset.Zero,
                dstSize = target,
                alpha = 0.5f,
                colorFilter = ColorFilter.tint(Color.Red, BlendMode.SrcIn),
            )
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(
            onClick = {
                mask.eraseColor(android.graphics.Color.TRANSPARENT)
                painted = false
                version++
            },
            modifier = Modifier.testTag("masking_clear"),
        ) { Text(stringResource(R.string.masking_clear)) }
        Button(onClick = onDone, enabled = painted, modifier = Modifier.testTag("masking_done")) {
            Text(stringResource(R.string.masking_done))
        }
    }
}

/** The image, sampled down so its longer side is at most 2048 pixels; null if it cannot be read. */
private fun decodeForMasking(path: String): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}

/** A blank mask of the image's size, holding the earlier mask's painted (light) area if there is one. */
private fun newMask(image: Bitmap, maskPath: String?): Bitmap {
    val mask = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
    val earlier = maskPath?.takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) } ?: return mask
    // Light pixels become opaque white and dark ones transparent.
    val toAlpha = ColorMatrix(
        floatArrayOf(
            0f, 0f, 0f, 0f, 255f,
            0f, 0f, 0f, 0f, 255f,
            0f, 0f, 0f, 0f, 255f,
            1f, 0f, 0f, 0f, 0f,
        ),
    )
    android.graphics.Canvas(mask).drawBitmap(
        earlier,
        null,
        Rect(0, 0, mask.width, mask.height),
        Paint().apply { colorFilter = ColorMatrixColorFilter(toAlpha) },
    )
    return mask
}

/**
 * Writes the mask as an opaque PNG (white painted area on black) of the size of the image at
 * [imagePath], however far it was sampled down here, in the cache and returns its path.
 */
private fun writeMask(context: Context, mask: Bitmap, imagePath: String): String {
    val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(imagePath, it) }
    val out = Bitmap.createBitmap(size.outWidth, size.outHeight, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(out)
    canvas.drawColor(android.graphics.Color.BLACK)
    canvas.drawBitmap(mask, null, Rect(0, 0, out.width, out.height), null)
    val file = File(context.cacheDir, "mask_${System.currentTimeMillis()}.png")
    FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}
