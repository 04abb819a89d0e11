/*
 * Draws one row of a lazy list by index, as either a remix mode image cell or a clickable saved
 * item icon. The private constructor keeps an integer branch and untyped slots for the items, view
 * model and extra value, and each public constructor fixes the branch and what goes into extra.
 * invoke casts those slots back on every call, so the list and extra always match the branch their
 * constructor set. For a mode row, the click handler is a NavHostGraphBuilder bound to that row's
 * index.
 */
package app.navigation

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.modifier.paddedModifier
import app.remix.ModeItem
import app.saved.SavedItem
import app.saved.SavedItemClickLambda
import app.text.contentDescriptionOf
import app.ui.imageCell
import com.garrinix.presentation.common.screens.remix_modes.SelectRemixModeViewModel
import com.garrinix.presentation.common.screens.saved.SavedViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

// Branch 0 draws a remix mode cell, branch 1 draws a clickable saved item icon.
class ItemsIndexedContent private constructor(
    private val branch: Int,
    private val items: List<*>,
    private val viewModel: ViewModel,
    private val extra: Any?,
    private val sharedViewModel: SingleSharedViewModel,
    private val comingFrom: String,
) {

    /**
     * Saved item form. It sets branch 1 and puts the Context in extra, where the saved item path
     * casts it back for the click lambda.
     */
    constructor(
        items: List<SavedItem>,
        savedViewModel: SavedViewModel,
        context: Context,
        sharedViewModel: SingleSharedViewModel,
        comingFrom: String,
    ) : this(1, items, savedViewModel, context, sharedViewModel, comingFrom)

    /**
     * Remix mode form. It sets branch 0 and puts onEvent in extra, where the mode path casts it
     * back to a function for the click handler.
     */
    constructor(
        items: List<ModeItem>,
        sharedViewModel: SingleSharedViewModel,
        remixViewModel: SelectRemixModeViewModel,
        comingFrom: String,
        onEvent: (Any) -> Unit,
    ) : this(0, items, remixViewModel, onEvent, sharedViewModel, comingFrom)

    /**
     * index must be within items' bounds, or the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Only 0 and 1 are ever stored, so else handles exactly the saved item branch.
        when (branch) {
            0 -> {
                val item = items[index] as ModeItem
                // The suppression covers the unchecked cast of extra to (Any) -> Unit. The
                // subscription flag is read again each time this row composes.
                @Suppress("UNCHECKED_CAST")
                imageCell(
                    Modifier,
                    item,
                    sharedViewModel.subscriptionListener.isSubscribed(),
                    NavHostGraphBuilder(
                        item,
                        viewModel as SelectRemixModeViewModel,
                        sharedViewModel,
                        index,
                        comingFrom,
                        extra as (Any) -> Unit
                    )
                )
            }

            else -> {
                val item = items[index] as SavedItem
                // The icon is fixed at 48 dp square. The click lambda captures this row's index
                // and item along with the view model, Context, shared view model and source
                // screen.
                val modifier = paddedModifier(16.6f, Modifier.size(48.dp)).clickable(
                    onClick = SavedItemClickLambda(
                        index,
                        viewModel as SavedViewModel,
                        item,
                        extra as Context,
                        sharedViewModel,
                        comingFrom
                    )
                )
                // The icon comes from the item's iconRes, and its content description comes from
                // its label.
                Image(
                    painter = painterResource(item.iconRes),
                    contentDescription = contentDescriptionOf(item.label),
                    modifier = modifier
                )
            }
        }
    }
}
