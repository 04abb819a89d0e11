package event

/**
 * Every event the result screen's ResultViewModel.onEvent takes, and every effect it sends to the
 * screen on events/eventFlow. Open (not sealed) because the screen's events are declared in
 * several packages (event, events, resultmodel, resultui, state, result_screen, app.imagine.result
 * and the dispatchers' own packages); the names that stand for the same event there are aliases of
 * the one declared here.
 */
abstract class ResultEvent

/** Enables or disables the result screen's actions. */
class ResultStateEvent(val value: Boolean) : ResultEvent()

/** Asks the screen to make variations of the selected image. */
object ResultRetryEvent : ResultEvent()

/** Asks the screen to close the results. */
object ResultCloseEvent : ResultEvent()

/** Asks the screen to remove the selected image. */
object ResultDeleteEvent : ResultEvent()

/** Saves every result (the bulk save, after its disclaimer). */
object ResultSaveEvent : ResultEvent()

/** Tells the screen to save every result now. */
object StartBulkSaveEvent : ResultEvent()

/** Tells the screen a save has started. */
object SaveStartEvent : ResultEvent()

/** Edit and regenerate: reaches the screen once the user may do it (premium, or after the ad). */
object ImageActionEvent : ResultEvent()

/** Generate more images with the same settings. */
object GenerateMoreEvent : ResultEvent()

/** Enhance (upscale) the selected image. */
object EnhanceImageEvent : ResultEvent()

/** Reload the selected image from the shared results. */
object ImageLoadEvent : ResultEvent()

/** Reload the style and model lists the edit sheet shows. */
object TemplateLoadEvent : ResultEvent()

/** Clears the edited state of the shared view model. */
object ClearEvent : ResultEvent()

/** Saves the selected image (or collection, or all) in the chosen format. */
object ReloadEvent : ResultEvent()

/** The ad watched or the dialog confirmed: continue the action the analytics key names. */
object TriggerEvent : ResultEvent()

/** Shows the bulk-save disclaimer, or saves all at once when it was acknowledged before. */
object BulkSaveCheckEvent : ResultEvent()

/** A bulk save started (true) or ended (false). */
class BulkSaveProgressEvent(val value: Boolean) : ResultEvent()

class IsBusyEvent(val value: Boolean) : ResultEvent()

class LoadingEvent(val value: Boolean) : ResultEvent()

class FeedbackVisibilityEvent(val value: Boolean) : ResultEvent()

/**
 * The analytics key of the action waiting for an ad, with the event-name prefixes logged when the
 * ad completes (second) or fails (third).
 */
class SetAnalyticsEvent(val value: Triple<String, String, String>) : ResultEvent()

/** Logs an analytics event by name. */
class AnalyticsEvent(val value: String) : ResultEvent()

/** Shows a dialog over the results (a dialogs.* item; PromotionDefaults closes it). */
class ShowDialogEvent(val value: com.facebook.appevents.ScreenDialog) : ResultEvent()

/** Replaces the result state the screen and its sheets show. */
class ResultUiStateUpdate(val value: ResultUiState) : ResultEvent()

/**
 * Image and mask paths a screen gives back to the results (in-painting returns from masking with
 * them); the screen loads both into the result state.
 */
class FeedbackEvent(val imagePath: String, val maskPath: String) : ResultEvent()

/**
 * Points the results at an image: the key of the image that is now selected after a removal or a
 * new variation, or the error of a failed step.
 */
class ErrorEvent(val value: Any?) : ResultEvent()

/** An action of the screen that the view model hands back to the screen unchanged. */
abstract class ResultActionEvent : ResultEvent()

/** An effect with no state of its own that the view model hands back to the screen unchanged. */
abstract class ActionEvent : ResultEvent()
