package resultmodel

/** Opens the edit sheet over the results (its state follows as a ResultUiStateUpdate). */
object EditStartEvent : event.ResultEvent()

typealias ResultEvent = event.ResultEvent
typealias ErrorEvent = event.ErrorEvent
typealias FeedbackEvent = event.FeedbackEvent
typealias LoadingEvent = event.LoadingEvent
typealias ResultUiStateUpdate = event.ResultUiStateUpdate
typealias GenerateMoreEvent = event.GenerateMoreEvent

/** The settings of the image being edited: the result state. */
typealias ImageState = event.ResultUiState

/** Upscale is the enhance action of the results. */
typealias UpscaleEvent = event.EnhanceImageEvent

/** A free user asked for more images or an upscale: the sheet offering an ad or the subscription. */
typealias GeneratePaywallEvent = events.MoreSheetEvent
typealias UpscalePaywallEvent = events.EnhanceSheetEvent

/** Picking another remix mode opens the remix mode picker. */
typealias ModesEvent = app.imagine.result.ResultClickEvent.OpenRemixMode
