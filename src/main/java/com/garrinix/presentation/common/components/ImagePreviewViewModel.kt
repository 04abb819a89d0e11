package com.garrinix.presentation.common.components

import androidx.lifecycle.ViewModel
import com.facebook.internal.j_2
import i6.a_2

class ImagePreviewViewModel : ViewModel() {
    /**
     * Runs once per instance, when the ViewModel is created.
     */
    init {
        a_2.G(j_2.a(0, null, 7))
    }
}
