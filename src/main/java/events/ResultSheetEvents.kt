package events

import event.ResultEvent
import paywall.Paywall

/** Opens (true) or closes (false) the advanced settings sheet of the results. */
class AdvancedSheetEvent(val value: Boolean) : ResultEvent()

/** Opens (true) or closes (false) the enhance sheet that offers an ad or the subscription. */
class EnhanceSheetEvent(val value: Boolean) : ResultEvent()

/** Opens (true) or closes (false) the "generate more" sheet that offers an ad or the subscription. */
class MoreSheetEvent(val value: Boolean) : ResultEvent()

/** The enhance sheet's main button: enhance the selected image after a rewarded ad. */
object EnhanceSheetOpenEvent : ResultEvent()

/** The "generate more" sheet's main button: generate more after a rewarded ad. */
object MoreSheetOpenEvent : ResultEvent()

/** Closes the dialog shown over the results. */
object DismissEvent : ResultEvent()

/** Clears the prompt error of the edit sheet and the edited state. */
object ResetEvent : ResultEvent()

/** Sets the processing flag (the enhance / feedback panel is open while it is true). */
class ProcessingEvent(val value: Boolean) : ResultEvent()

/** Opens the subscription paywall for a locked action. */
class PaywallEvent(val paywall: Paywall) : ResultEvent()

typealias LoadingEvent = event.LoadingEvent

typealias ResultUiStateUpdate = event.ResultUiStateUpdate
