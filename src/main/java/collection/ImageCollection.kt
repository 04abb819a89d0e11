package collection

import android.graphics.Bitmap

/** Input images picked for remix or in-painting. */
data class ImageCollection(val images: List<Bitmap>)
