package app.sharedviewmodel.tasks

import app.imagine.result.CacheDestination
import app.imagine.result.HistoryDestination
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun CheckActionJob(
    v: zq.f_2, model: SingleSharedViewModel
) {
    val historyTree = er.b_2.a
    historyTree.e("jeje")
    val historyIndex = model.historyStore().index
    historyTree.a(historyIndex.toString())
    val cacheTree = er.b_2.a
    cacheTree.e("jeje")
    val cacheIndex = model.cacheStore().index
    cacheTree.a(cacheIndex.toString())
    // A stored index outside the items list falls back to id 1; only these two destinations change
    // the selection.
    when (v) {
        HistoryDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.historyStore().index.toInt())?.id ?: 1)
        CacheDestination -> model.selectImageIndex(model.generationFlow.value.items.getOrNull(
            model.cacheStore().index.toInt())?.id ?: 1)
    }
}
