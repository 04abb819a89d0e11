package app.imagine.result

import event.ActionEvent

/** An effect without data of its own for the result screen. */
object SimpleEvent : ActionEvent()

/** The default effect: nothing is pending. */
object DefaultEvent : ActionEvent()

/** Starts the rewarded-ad loop of the results (adLoadingLoop). */
object StartAdLoadingEvent : ActionEvent()

/** The results changed in the shared view model: the screen reads them again. */
object ResultEvent : ActionEvent()

/** Shows (true) or hides (false) the loading overlay. */
class ShowLoading(val isLoading: Boolean) : event.ResultEvent()

/** Shows (true) or hides (false) the bulk-save disclaimer. */
class BulkSaveDisclaimerEvent(val show: Boolean) : event.ResultEvent()

typealias CloseEvent = event.ResultCloseEvent
typealias ShareEvent = com.garrinix.presentation.common.screens.result_screen.ResultEvent.Share
typealias GenerateEvent = ResultClickEvent.Generate
typealias BusyEvent = event.IsBusyEvent
typealias ProcessingEvent = events.ProcessingEvent
typealias ShowProgress = events.ProcessingEvent
typealias LoadingEvent = event.LoadingEvent
typealias ErrorEvent = event.ErrorEvent
