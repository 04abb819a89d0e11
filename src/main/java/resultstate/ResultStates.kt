package resultstate

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

/** Reads the results screen's results from the shared view model. */
object ResultStates {
    @JvmStatic
    fun resultAt(shared: SingleSharedViewModel, index: Int) = shared.results[index]

    @JvmStatic
    fun selectedIndex(shared: SingleSharedViewModel): Int = shared.selectedResultIndex
}
