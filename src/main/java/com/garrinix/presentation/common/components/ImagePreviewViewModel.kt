/*
 * Hilt-provided view model for the image preview; it takes no injected dependencies and offers the
 * screen no state or methods.
 */
package com.garrinix.presentation.common.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class ImagePreviewViewModel @Inject constructor() : ViewModel() {
    init {
        Channel<Any>().receiveAsFlow()
    }
}
