/*
 * Fills the UI state's model list for the generation type, then selects the model whose id matches
 * a remote config default. Text-to-image and image remix each use their own model source and
 * config key. A type that matches neither branch leaves the state unchanged.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import screens.GenerationType
import types.ImageRemixType
import types.TextToImageType

internal class DefaultModelLoader(private val type: GenerationType, private val viewModel: SingleSharedViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            is TextToImageType -> {
                // The list is emitted before the selection, and the selection reads models back
                // from uiState. For example, a config value of 7 selects the model whose id is 7.
                val models = viewModel.textToImageModels()
                viewModel.mutableUiState.emit(
                    viewModel.mutableUiState.value.copy(
                        models = models.toMutableList()
                    )
                )
                // Selects null when no model matches the configured default.
                viewModel.selectModel(
                    viewModel.uiState.value.models.firstOrNull { model ->
                        model.id == RemoteConfig.getInstance().getLong("default_text_to_img_model").toInt()
                    }
                )
            }
            is ImageRemixType -> {
                val models = viewModel.remixModels()
                viewModel.mutableUiState.emit(
                    viewModel.mutableUiState.value.copy(models = models.toMutableList())
                )
                // Same steps with the remix key; getLong is cut to Int by toInt before the ids are
                // compared, and null is selected when no id matches.
                viewModel.selectModel(
                    viewModel.uiState.value.models.firstOrNull { model ->
                        model.id == RemoteConfig.getInstance().getLong("default_img_remix_model").toInt()
                    }
                )
            }
        }
    }

}
