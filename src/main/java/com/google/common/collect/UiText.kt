package com.google.common.collect

import android.content.Context
import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlin.math.roundToInt

/**
 * Text shown by the UI that is either plain or a string resource (text.PlainText and
 * app.resources.StringResource extend it), so a model can carry it without a Context.
 * The companion holds an unrelated crop-view helper that ended up under the same name.
 */
abstract class UiText {
    /** The text, resolved with the given context. */
    abstract fun asString(context: Context): String

    /** The text, resolved in composition. */
    @Composable
    fun asString(): String = asString(LocalContext.current)

    companion object {
        /**
         * The bounding rectangle of the image corners (x0, y0, x1, y1, ...), each rounded to one
         * decimal, as the crop view reads its current image bounds.
         */
        @JvmStatic
        fun cornersToRect(corners: FloatArray): RectF {
            val rect = RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
            )
            var i = 1
            while (i < corners.size) {
                val x = (corners[i - 1] * 10).roundToInt() / 10f
                val y = (corners[i] * 10).roundToInt() / 10f
                if (x < rect.left) rect.left = x
                if (y < rect.top) rect.top = y
                if (x > rect.right) rect.right = x
                if (y > rect.bottom) rect.bottom = y
                i += 2
            }
            rect.sort()
            return rect
        }
    }
}
