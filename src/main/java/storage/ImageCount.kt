package storage

import preferences.Preferences

private const val IMAGES_GENERATED = "images_generated"

/** Counts one more image generated on this device. */
fun Preferences.markImageAdded() {
    sharedPreferences.edit().putInt(IMAGES_GENERATED, imagesGenerated() + 1).apply()
}

fun Preferences.imagesGenerated(): Int = sharedPreferences.getInt(IMAGES_GENERATED, 0)
