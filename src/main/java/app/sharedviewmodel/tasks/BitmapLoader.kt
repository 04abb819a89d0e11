/*
 * Loads a primary and a secondary bitmap from file paths into the view model's UI state, primary
 * first, emitting once for each slot. An empty path clears both the bitmap and the path of its
 * slot. Each emit copies the uiState value at that moment and changes only that slot's two fields.
 */
package app.sharedviewmodel.tasks

import android.graphics.BitmapFactory
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class BitmapLoader(private val primaryPath : String, private val viewModel: SingleSharedViewModel, private val secondaryPath:String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (primaryPath.isEmpty()) {
            viewModel.mutableUiState.emit(
                viewModel.uiState.value.copy(
                    primaryBitmap = null,
                    primaryPath = null
                )
            )
        } else {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, which
            // leaves primaryBitmap null while primaryPath stays set.
            val bitmap = BitmapFactory.decodeFile(File(primaryPath).absolutePath)
            viewModel.mutableUiState.emit(
                viewModel.uiState.value.copy(
                    primaryBitmap = bitmap,
                    primaryPath = primaryPath
                )
            )
        }
        // Handled whatever happened to the primary slot, so an empty primary path can still be
        // followed by a loaded secondary.
        if (secondaryPath.isEmpty()) {
            viewModel.mutableUiState.emit(
                viewModel.uiState.value.copy(
                    secondaryBitmap = null,
                    secondaryPath = null
                )
            )
        } else {
            val bitmap = BitmapFactory.decodeFile(File(secondaryPath).absolutePath)
            viewModel.mutableUiState.emit(
                viewModel.uiState.value.copy(
                    secondaryBitmap = bitmap,
                    secondaryPath = secondaryPath
                )
            )
        }
    }

}
