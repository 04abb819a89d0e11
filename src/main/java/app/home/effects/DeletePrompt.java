/*
 * Prompt event asking to delete one prompt history entry. It carries the PromptHistoryModel, which
 * must be non-null, and its equality, hash and printed form all delegate to that model.
 */
package app.home.effects;

import app.belledor.PromptHistoryModel;

import checks.NullChecks;

public final class DeletePrompt extends PromptEvent {
    public final PromptHistoryModel promptModel;

    public DeletePrompt(PromptHistoryModel promptModel) {
        super();
        // Rejecting null here is what lets hashCode call promptModel.hashCode() without a guard.
        NullChecks.checkNotNullParameter(promptModel, "promptModel");
        this.promptModel = promptModel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeletePrompt)) {
            return false;
        }
        return NullChecks.areEqual(this.promptModel, ((DeletePrompt) obj).promptModel);
    }

    public final int hashCode() {
        return this.promptModel.hashCode();
    }

    public final String toString() {
        return "DeletePrompt(promptModel=" + this.promptModel + ")";
    }
}
