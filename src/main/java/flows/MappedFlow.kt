package flows

import dao.PromptHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.HistoryItem

/**
 * A Room query flow turned into the items the screens show; kind picks the mapping
 * (3: prompt-history rows to history items).
 */
class MappedFlow(source: Flow<List<PromptHistoryEntity>>, kind: Int) : Flow<List<HistoryItem>> by mapped(source, kind)

private fun mapped(source: Flow<List<PromptHistoryEntity>>, kind: Int): Flow<List<HistoryItem>> = when (kind) {
    3 -> source.map { rows -> rows.map { HistoryItem.fromEntity(it) } }
    else -> throw IllegalArgumentException("No mapping of kind $kind")
}
