/*
 * Emits the OpenGallery event on the view model's eventFlow, and wraps that emit in a suspend
 * block for a coroutine launch. The block ignores its scope and its completion argument.
 */
package app.remix.ui

import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun ImageRemixHomeViewModel.emitOpenGallery() {
    eventFlow.emit(OpenGallery)
}

/**
 * The launch block form the view model starts: viewModelScope.launch(block = OpenGalleryCoroutine(vm, null)).
 */
internal class OpenGalleryCoroutine(
    private val viewModel: ImageRemixHomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.emitOpenGallery()
}
