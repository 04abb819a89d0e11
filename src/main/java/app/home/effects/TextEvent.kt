package app.home.effects

/**
 * An event the text-to-image home screen sends to its view model (TextToImageHomeViewModel.onEvent).
 * The Java event classes of this package extend it.
 */
abstract class TextEvent

/**
 * An event the home view model sends back to the screen on eventFlowState; ScreenEventHandler
 * consumes it (start or cancel a generation, apply seed, CFG or steps).
 */
abstract class SettingsEvent

/** An event on one entry of the prompt history (reuse it, delete it). */
abstract class PromptEvent

/**
 * What the advanced-settings sheet dispatches: TextEvents for the view model, and the other
 * values (analytics events, GenerationSettingsChanged, ...) that ViewModelEventHandler routes.
 */
typealias T2IHomeAction = Any?

/** The advanced-settings sheet reports the seed and negative prompt under these names. */
typealias SetSeed = SeedUpdated
typealias SetNegativePrompt = NegativePromptUpdated

/** The remix screen closes the home models sheet under this short name. */
typealias ToggleModelsBS = ToggleModelsBottomSheet
