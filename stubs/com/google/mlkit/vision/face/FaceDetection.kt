// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), not served here. It finds
// "faces" in plain code: the bitmap is cut into cells, and a face is a cell whose pixels are mostly
// skin-coloured (the common RGB skin rule). Results come through a Task-like object with success
// and failure listeners, called at once.
package com.google.mlkit.vision.face

import android.graphics.Color
import android.graphics.Rect
import com.google.mlkit.vision.common.InputImage

class Face(val boundingBox: Rect)

class FaceDetectionTask internal constructor(private val faces: List<Face>?, private val error: Exception?) {
    fun addOnSuccessListener(listener: (List<Face>) -> Unit): FaceDetectionTask {
        faces?.let(listener)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): FaceDetectionTask {
        error?.let(listener)
        return this
    }
}

class FaceDetector internal constructor() {
    fun process(image: InputImage): FaceDetectionTask = try {
        FaceDetectionTask(findFaces(image), null)
    } catch (e: Exception) {
        FaceDetectionTask(null, e)
    }

    private fun findFaces(image: InputImage): List<Face> {
        val bitmap = image.bitmap
        val cells = 4
        val cellW = bitmap.width / cells
        val cellH = bitmap.height / cells
        if (cellW == 0 || cellH == 0) return emptyList()
        val faces = ArrayList<Face>()
        for (cy in 0 until cells) for (cx in 0 until cells) {
            var skin = 0
            var total = 0
            val step = maxOf(1, minOf(cellW, cellH) / 8)
            var y = cy * cellH
            while (y < (cy + 1) * cellH) {
                var x = cx * cellW
                while (x < (cx + 1) * cellW) {
                    if (isSkin(bitmap.getPixel(x, y))) skin++
                    total++
                    x += step
                }
                y += step
            }
            if (total > 0 && skin * 2 > total) {
                faces.add(Face(Rect(cx * cellW, cy * cellH, (cx + 1) * cellW, (cy + 1) * cellH)))
            }
        }
        return faces
    }

    private fun isSkin(pixel: Int): Boolean {
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - minOf(g, b) > 15 && kotlin.math.abs(r - g) > 15
    }
}

object FaceDetection {
    @JvmStatic
    fun getClient(): FaceDetector = FaceDetector()
}
