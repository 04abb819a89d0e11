package app.utils

import preferences.Preferences
import storage.markImageAdded

/** Records that one more image was generated. */
fun onImageGenerated(preferences: Preferences) = preferences.markImageAdded()
