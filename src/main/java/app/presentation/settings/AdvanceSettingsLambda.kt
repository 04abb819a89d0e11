/*
 * Stores the arguments for advanceSettingsSheet and, when invoked, calls it through a composable
 * lambda with the given composer.
 */
package app.presentation.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import model.GeneratedImage

/**
 * config, enabled and the three callbacks are passed through unchanged.
 */
class AdvanceSettingsLambda(
    val config: GeneratedImage,
    val enabled: Boolean,
    val onSelect: () -> Unit,
    val onApply: () -> Unit,
    val onClose: () -> Unit,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            advanceSettingsSheet(
                config = config,
                enabled = enabled,
                onSelect = onSelect,
                onApply = onApply,
                onClose = onClose
            )
        }
        // A composable lambda is compiled to a function taking the composer and the changed flags
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        val restart = content as (Composer, Int) -> Unit
        // The incoming changed value is not read; changedFlags gets its lowest bit set, so 2
        // becomes 3.
        restart(composer, changedFlags or 1)
    }
}
