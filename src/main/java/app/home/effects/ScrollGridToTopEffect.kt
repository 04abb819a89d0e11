/*
 * Animates the grid to its first item once. The Unit key means recomposition does not repeat it.
 */
package app.home.effects

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Effect that scrolls grid to top.
 */
@Composable
fun ScrollGridToTopEffect(state: LazyGridState) {
    LaunchedEffect(Unit) {
        state.animateScrollToItem(0)
    }
}
