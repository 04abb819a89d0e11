/*
 * Shows the style and model pickers of the edit sheet as dialogs. Both pickers treat an entry as
 * locked when it is premium and hasLongText is false; for example, a premium style is locked when
 * hasLongText is false and free to pick when it is true. Tapping a locked entry only calls the
 * unlock callback (onSelectClick or onModelClick) and leaves the picker open. Tapping any other
 * entry passes it to onUpdate and then closes the dialog. The current choice is marked with a
 * check by matching ids.
 */
package app.bottomsheet.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.vyroai.animeart.R
import model.Model
import model.Style

/**
 * The style picker of the edit sheet. A locked (premium) style sends a free user to the unlock
 * action; any other pick updates the edited result and closes the picker.
 */
@Composable
internal fun StyleSelectionSheet(
    onDismiss: () -> Unit,
    onUpdate: (Style) -> Unit,
    otherActions: (Int) -> Unit,
    selectedStyleId: Int,
    styleList: List<Style>,
    hasLongText: Boolean,
    onSelectClick: () -> Unit,
    contentPadding: PaddingValues,
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large, modifier = Modifier.padding(contentPadding)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.result_select_style), style = MaterialTheme.typography.titleMedium)
                // Three columns, with the height capped at 420 dp so that a long style list
                // scrolls inside the dialog.
                LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 420.dp)) {
                    items(styleList) { style ->
                        val locked = style.isPremium && !hasLongText
                        OutlinedCard(
                            onClick = {
                                if (locked) {
                                    // The style stays unchanged and the dialog stays open; only
                                    // the unlock action runs.
                                    onSelectClick()
                                } else {
                                    // Update first, then otherActions with the style's index
                                    // rather than its id, then close; the check mark below matches
                                    // by id.
                                    onUpdate(style)
                                    otherActions(style.index)
                                    onDismiss()
                                }
                            },
                            modifier = Modifier.padding(4.dp),
                        ) {
                            Column(Modifier.padding(8.dp)) {
                                // selectedStyleId is compared with style.id, so at most the styles
                                // sharing that id show the check.
                                Text(
                                    text = if (style.id == selectedStyleId) "✓ ${style.name}" else style.name,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                if (locked) Text(stringResource(R.string.result_locked), style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The model picker of the edit sheet; a locked model sends a free user to the unlock action. */
@Composable
internal fun ModelSelectionSheet(
    onDismiss: () -> Unit,
    onUpdate: (Model) -> Unit,
    selectedModelId: Int?,
    modelsList: List<Model>,
    hasLongText: Boolean,
    onModelClick: () -> Unit,
    contentPadding: PaddingValues,
) {
    // Same layout rules as the style picker, but as a vertical list capped at 420 dp in height,
    // and without any otherActions call on a pick.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large, modifier = Modifier.padding(contentPadding)) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.result_select_model), style = MaterialTheme.typography.titleMedium)
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    items(modelsList) { model ->
                        val locked = model.isPremium && !hasLongText
                        // supportingContent is null for an unlocked model, so that row shows only
                        // its name.
                        ListItem(
                            headlineContent = { Text(if (model.id == selectedModelId) "✓ ${model.name}" else model.name) },
                            supportingContent = if (locked) ({ Text(stringResource(R.string.result_locked)) }) else null,
                            modifier = Modifier.fillMaxWidth().clickable {
                                if (locked) {
                                    onModelClick()
                                } else {
                                    onUpdate(model)
                                    // The model is applied before the dialog closes.
                                    onDismiss()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
