package app.home.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

/**
 * Effect that clears the tag selection of the shared view model.
 */
@Composable
fun SharedViewModelRefreshEffect(
    singleSharedViewModel: SingleSharedViewModel
) {
    // The Unit key runs this once on entering composition; recompositions never clear the
    // selection again.
    LaunchedEffect(Unit) {
        singleSharedViewModel.clearTagSelection()
    }
}
