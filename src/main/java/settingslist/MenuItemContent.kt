package settingslist

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.dispatch.LambdaDispatcher

/**
 * Row [index] of the drawer menu: the item's title; a click runs app/dispatch kind 2 for the
 * item's type (dialog, link or e-mail), then [action] (closes the drawer).
 */
class MenuItemContent(
    private val items: List<Any?>,
    private val context: Context,
    private val action: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as MenuItem
        Text(
            text = item.title,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { LambdaDispatcher(item.onDialogRequest, context, 2, action)(item.type) }
                .padding(horizontal = 28.dp, vertical = 14.dp)
                .testTag("menu_${item.type.name}"),
        )
    }
}
