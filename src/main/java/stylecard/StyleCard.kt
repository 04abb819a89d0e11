package stylecard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R

/**
 * One style of the style picker: its name over a coloured tile (the thumbnail is a remote image
 * that is not loaded here), marked when selected, with "New" and lock badges. A click on a locked
 * card runs onClick only; otherwise onSelect (apply the style) and then onClick.
 */
@Composable
fun StyleCard(
    modifier: Modifier,
    selected: Boolean,
    name: String,
    thumbnail: String,
    locked: Boolean,
    isNew: Boolean,
    onSelect: () -> Any,
    onClick: () -> Unit,
) {
    val tile = Color(0xFF000000 or (name.hashCode().toLong() and 0x00FFFFFF))
    Box(
        modifier
            .padding(4.dp)
            .background(tile.copy(alpha = 0.6f))
            .then(if (selected) Modifier.border(2.dp, MaterialTheme.colorScheme.primary) else Modifier)
            .semantics { this.selected = selected }
            .testTag("style_card_$name")
            .clickable {
                if (!locked) onSelect()
                onClick()
            },
    ) {
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(6.dp)) {
            if (isNew) Text(stringResource(R.string.style_new), style = MaterialTheme.typography.labelSmall, color = Color.White)
            if (locked) Text(stringResource(R.string.result_locked), style = MaterialTheme.typography.labelSmall, color = Color.White)
            Text(name, style = MaterialTheme.typography.bodySmall, color = Color.White)
        }
    }
}
