package state

import event.ResultUiState
import event.ResultUiStateUpdate

/** The result-state events of the advanced settings sheet and of failed result steps. */
abstract class ResultEvent : event.ResultEvent() {
    /** A result step failed with error. */
    class Failure(val error: Throwable) : ResultEvent()

    companion object {
        /** Replaces the result state (the one event.ResultUiStateUpdate). */
        fun UpdateState(value: ResultUiState) = ResultUiStateUpdate(value)
    }
}
