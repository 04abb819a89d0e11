/*
 * Holds the state of SingleSharedViewModel.generate across suspension points. The name, block,
 * stateFlow, flag and index fields are there to keep values between resumptions. invokeSuspend
 * records the resumed value, sets the sign bit of state and calls generate again.
 */
package app.sharedviewmodel.tasks;

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel;

import coroutines.Continuation;

import continuations.ContinuationImpl;

import functions.Function2;

import state.StateHolder;

public final class GenerateContinuation extends ContinuationImpl {

    public Object result;

    public SingleSharedViewModel viewModel;

    public String name;

    public Function2 block;

    public StateHolder stateFlow;

    public boolean firstFlag;

    public boolean secondFlag;

    public int state;
    public int index;


    public final SingleSharedViewModel model;

    public GenerateContinuation(SingleSharedViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Calls generate with the constants false, 0, false, false, null, null; only this
        // continuation differs from one resumption to the next.
        return this.model.generate(false, 0, false, false, null, null, this);
    }
}
