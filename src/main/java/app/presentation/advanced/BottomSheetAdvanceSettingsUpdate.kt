/*
 * Replays BottomSheetAdvanceSettings from a stored snapshot of its arguments. The constructor
 * captures every parameter plus integer flags. invoke wraps a call to the sheet in a composable
 * lambda, casts it to a function of composer and flags, and runs it with the given composer.
 * Values come from construction time, so a replay shows what was captured then, not the caller's
 * current state.
 */
package app.presentation.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import models.ImageSizeHelper

/**
 * Having the composer-and-flags function type lets an instance be passed wherever such a function
 * is expected; aspectRatios is handed on as aspectRatioList, and every other property keeps the
 * sheet's parameter name.
 */
class BottomSheetAdvanceSettingsUpdate(
    val showHeader: Boolean,
    val showCloseButton: Boolean,
    val width: Int,
    val height: Int,
    val negativePrompt: String,
    val seedAndNegUpdate: (String, Long?) -> Unit,
    val onSamplerSelect: (Any) -> Unit,
    val onScaleChange: (Any) -> Unit,
    val onAspectRatioSelect: (Any) -> Unit,
    val onFeatureToggle: (Any) -> Unit,
    val onBack: () -> Unit,
    val onClickClose: () -> Unit,
    val guidanceScale: Float,
    val strength: Float,
    val seed: Long?,
    val settingsState: PinnedItems,
    val aspectRatios: List<Any>,
    val isPremium: Boolean,
    val isHighResEnabled: Boolean,
    val onHighResToggleClick: (Any) -> Unit,
    val hideHighResDisclaimer: () -> Unit,
    val premiumFeatures: ImageSizeHelper,
    val isLocked: Boolean,
    val onFeatureClick: (Any, Any, Any) -> Unit,
    val changedFlags1: Int,
    val changedFlags2: Int,
    val changedFlags3: Int,
    val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Replays with the flags captured at construction; the flags passed in changed are not read.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // A new lambda is built on each invoke; it closes over the stored properties, not over the
        // composer.
        val content: @Composable () -> Unit = {
            BottomSheetAdvanceSettings(
                showHeader = showHeader,
                showCloseButton = showCloseButton,
                width = width,
                height = height,
                negativePrompt = negativePrompt,
                seedAndNegUpdate = seedAndNegUpdate,
                onSamplerSelect = onSamplerSelect,
                onScaleChange = onScaleChange,
                onAspectRatioSelect = onAspectRatioSelect,
                onFeatureToggle = onFeatureToggle,
                onBack = onBack,
                onClickClose = onClickClose,
                guidanceScale = guidanceScale,
                strength = strength,
                seed = seed,
                settingsState = settingsState,
                aspectRatioList = aspectRatios,
                isPremium = isPremium,
                isHighResEnabled = isHighResEnabled,
                onHighResToggleClick = onHighResToggleClick,
                hideHighResDisclaimer = hideHighResDisclaimer,
                premiumFeatures = premiumFeatures,
                isLocked = isLocked,
                onFeatureClick = onFeatureClick
            )
        }
        // A composable lambda is compiled to a function taking the composer and the changed flags
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        val restart = content as (Composer, Int) -> Unit
        // Only changedFlags1 is forwarded, with its lowest bit forced on: 4 becomes 5, and 5 stays
        // 5.
        restart(composer, changedFlags1 or 1)
    }
}
