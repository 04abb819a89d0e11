/*
 * Holds the suspended state of SingleSharedViewModel.collectPromptFlow between resumptions.
 * invokeSuspend stores the resumed value in result, marks state and calls collectPromptFlow again
 * with this object.
 */
package app.sharedviewmodel.tasks;

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel;

import coroutines.Continuation;

import continuations.ContinuationImpl;

public final class CollectPromptFlowContinuation extends ContinuationImpl {

    public Object result;

    public SingleSharedViewModel viewModel;

    public int state;

    public final SingleSharedViewModel model;

    public CollectPromptFlowContinuation(SingleSharedViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state and keeps its lower bits, so state 2 becomes 2 | 0x80000000.
        this.state |= Integer.MIN_VALUE;
        return SingleSharedViewModel.collectPromptFlow(this.model, this);
    }
}
