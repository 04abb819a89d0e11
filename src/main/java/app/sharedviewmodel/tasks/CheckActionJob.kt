package app.sharedviewmodel.tasks

import app.imagine.result.CacheDestination
import app.imagine.result.HistoryDestination
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import timber.log.Timber

suspend fun CheckActionJob(
    event: UiEvent, model: SingleSharedViewModel
) {
    val historyTree = Timber.Forest
    historyTree.tag("jeje")
    val historyIndex = model.historyStore().index
    historyTree.d(historyIndex.toString())
    val cacheTree = Timber.Forest
    cacheTree.tag("jeje")
    val cacheIndex = model.cacheStore().index
    cacheTree.d(cacheIndex.toString())
    // A stored index outside the items list falls back to id 1; only these two destinations change
    // the selection.
    when (event) {
        HistoryDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.historyStore().index.toInt())?.id ?: 1)
        CacheDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.cacheStore().index.toInt())?.id ?: 1)
    }
}
