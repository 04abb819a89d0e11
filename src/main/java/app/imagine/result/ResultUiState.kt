package app.imagine.result

import model.Model
import model.RemixMode
import model.Style

/**
 * What the result screen's sheets list, taken from the shared view model's generation state: the
 * styles, models and remix modes to pick from, whether an update of the prompt is running, and
 * the words a prompt may not contain.
 */
data class ResultUiState(
    val styles: List<Style> = emptyList(),
    val models: List<Model> = emptyList(),
    /** The remix modes. */
    val remixModes: List<RemixMode> = emptyList(),
    /** True while the prompt is being checked or translated (the sheets show a progress bar). */
    val isLoading: Boolean = false,
    /** The banned words the prompt field marks. */
    val bannedWords: List<String> = emptyList(),
)
