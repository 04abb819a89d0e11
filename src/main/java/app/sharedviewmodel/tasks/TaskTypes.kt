package app.sharedviewmodel.tasks

import shared.SharedEvent

/**
 * Base of the events the shared view model sends to the results and home screens (collected as
 * resultEvents / rewardEvents). The Java events of this package extend it.
 */
abstract class ResultEvent : SharedEvent

/** A result image was replaced by its enhanced/upscaled version. */
data class ImageUpdatedEvent(val key: selection.ImageKey) : ResultEvent()

/** Events of the home screen. */
sealed class SvmUiEvent : SharedEvent {
    /** Scroll the home grid back to the top. */
    object ScrollHome : SvmUiEvent()
}

/** Screen-entry events that reload the style and mode lists (HandleEventCollector). */
interface UiEvent

/** One row of the shared dialog's list. */
data class ListItem(val title: String, val value: String = title)

/** A setting that can be shown or hidden (pinned), with the time it was last shown. */
data class Settings(val name: String, val visible: Boolean, val timestamp: Long = 0L)

typealias UiState = uistate.UiState

/**
 * Screen state handed to the home, result-sheet and mode-list pieces: the prompt being edited, its
 * list rows, and whether an edit from the results screen is waiting to be applied on home.
 */
data class EditState(
    val text: String = "",
    val skipAds: Boolean = false,
    val entries: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val itemList: List<app.model.settings.RemixMode> = emptyList(),
    val isUpdated: Boolean = false,
)
