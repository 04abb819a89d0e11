package styles

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.Style

/** The styles of a style list. */
data class StyleListState(val items: List<Style>)

/** One row of a style list: the style's name; a tap gives the style to [onClick]. */
class StyleItemContent(
    private val state: StyleListState,
    private val onClick: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val style = state.items[index]
        Text(
            style.name,
            modifier = Modifier.fillMaxWidth().clickable { onClick(style) }.padding(16.dp),
        )
    }
}
