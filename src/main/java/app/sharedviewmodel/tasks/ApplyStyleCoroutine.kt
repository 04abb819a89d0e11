package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.Model

suspend fun SingleSharedViewModel.applyStyleCoroutine(model: Model) {
        // Replaces only the model; every other field keeps its current value.
        val initialState = generationState.value
        val updatedState = initialState.copy(model = model)
        generationState.emit(updatedState)
    }
