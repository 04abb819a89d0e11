package app.home.effects

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span provider that makes a grid item span two cells.
 */
object FullWidthSpanProvider : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Always two cells wide, which is full width only in a two-column grid.
     */
    override fun invoke(gridItemSpan: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
