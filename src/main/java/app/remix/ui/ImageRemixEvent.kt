package app.remix.ui

/**
 * Base of every event the remix home screen sends to ImageRemixHomeViewModel.onEvent. Abstract
 * rather than sealed, because the Java event classes of this package extend it.
 */
abstract class ImageRemixEvent

/** Screen-level actions of the remix home (help, cancel, randomize, start, retry). */
abstract class ScreenEvent : ImageRemixEvent()

/** Actions on a prompt-history entry (use it, delete it). */
abstract class PromptEvent : ImageRemixEvent()
