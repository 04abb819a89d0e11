package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.remix.ModeItem

/**
 * One cell of the remix mode picker: the mode's name, marked as locked when it is locked and the
 * user has no subscription. A tap gives the item to [onClick].
 */
@Composable
fun imageCell(modifier: Modifier, item: ModeItem, isSubscribed: Boolean, onClick: (Any?) -> Unit) {
    val locked = item.isLocked && !isSubscribed
    Column(
        modifier
            .fillMaxWidth()
            .padding(8.dp)
            .border(1.dp, MaterialTheme.colorScheme.outline)
            .testTag("mode_${item.name}")
            .clickable { onClick(item) }
            .padding(16.dp),
    ) {
        Text(item.name, style = MaterialTheme.typography.titleMedium)
        if (locked) Text("Premium", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
    }
}
