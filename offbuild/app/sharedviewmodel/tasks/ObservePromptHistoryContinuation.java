/*
 * Holds the suspended state of SingleSharedViewModel.observePromptHistory between resumptions.
 * invokeSuspend stores the resumed value in result, marks state and calls observePromptHistory
 * again with this object.
 */
package app.sharedviewmodel.tasks;

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel;

import coroutines.Continuation;

import continuations.ContinuationImpl;

public final class ObservePromptHistoryContinuation extends ContinuationImpl {

    public Object result;

    public SingleSharedViewModel viewModel;

    public int state;

    public final SingleSharedViewModel model;

    public ObservePromptHistoryContinuation(SingleSharedViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state and keeps its lower bits, so state 1 becomes 1 | 0x80000000.
        this.state |= Integer.MIN_VALUE;
        return SingleSharedViewModel.observePromptHistory(this.model, this);
    }
}
