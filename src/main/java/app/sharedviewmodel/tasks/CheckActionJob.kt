/*
 * Logs the stored history and cache indices. For a history or cache destination event, it selects
 * the item at that store's index position, falling back to id 1 when the position is out of range.
 */
package app.sharedviewmodel.tasks

import app.imagine.result.CacheDestination
import app.imagine.result.HistoryDestination
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import timber.log.Timber

suspend fun CheckActionJob(
    event: UiEvent, model: SingleSharedViewModel
) {
    Timber.tag("jeje")
    Timber.d(model.historyStore().index.toString())
    Timber.tag("jeje")
    Timber.d(model.cacheStore().index.toString())
    when (event) {
        HistoryDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.historyStore().index.toInt())?.id ?: 1)
        CacheDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.cacheStore().index.toInt())?.id ?: 1)
    }
}
