/*
 * Renders the result screen's bottom sheet: kind 0 shows EditSheetPrimary and every other kind
 * shows EditSheetSecondary. Each branch reads the subscription status from the view model and
 * builds two ResultActionDispatcher callbacks bound to that view model with fixed codes. It also
 * passes a dismiss wrapper that is remembered per dismissLambda.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.imagine.result

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import sheets.EditSheetPrimary
import sheets.EditSheetSecondary

// Bottom sheet content of the result screen, chosen by kind
class BottomSheetContentLambda(
    val viewModel: ResultViewModel,
    val kind: Int
) {
    // Compose bottom sheet content based on kind
    @Composable
    fun render(dismissLambda: () -> Unit, sheetPosition: SheetValue) {
        // Any kind other than 0, negative values included, falls through to the secondary sheet.
        when (kind) {
            0 -> {
                val isSubscribed = viewModel.subscriptionListener.isSubscribed()
                // The dispatchers are not remembered, so each recomposition builds new instances,
                // unlike the dismiss wrapper below.
                val onMore = ResultActionDispatcher(viewModel, 15)
                val onRemoveAds = ResultActionDispatcher(viewModel, 16)
                // Keep one wrapper per dismiss callback across recompositions
                val onDismiss = remember(dismissLambda) { { dismissLambda() } }
                EditSheetPrimary(
                    isSubscribed,
                    onMore,
                    onRemoveAds,
                    onDismiss
                )
            }
            else -> {
                // Same shape as the primary branch, but the dispatchers use codes 18 and 19 and
                // fill the enhance and remove-ads slots.
                val isSubscribed = viewModel.subscriptionListener.isSubscribed()
                val onEnhance = ResultActionDispatcher(viewModel, 18)
                val onRemoveAds = ResultActionDispatcher(viewModel, 19)
                // Keep one wrapper per dismiss callback across recompositions
                val onDismiss = remember(dismissLambda) { { dismissLambda() } }
                EditSheetSecondary(
                    isSubscribed,
                    onEnhance,
                    onRemoveAds,
                    onDismiss
                )
            }
        }
    }
}
