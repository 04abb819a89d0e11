package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

// Runs processBatch with a save callback and a callback that adds each produced bitmap.
internal suspend fun processBatchJob(viewModel: SingleSharedViewModel, isCollection: Boolean, selectedIndex: Int, refresh: Boolean) {
    // Both callbacks capture the same isCollection and selectedIndex, so saving and adding target
    // the same collection.
    viewModel.processBatch(
        isCollection = isCollection,
        selectedIndex = selectedIndex,
        refresh = refresh,
        saveImage = { viewModel.saveImageLambda(isCollection, selectedIndex) },
        onAddBitmap = { bitmap -> addBitmapFlowJob(viewModel, isCollection, selectedIndex, bitmap) }
    )
}
