/*
 * Event wrapping one prompt-history entry, rejected at construction if null, with equality and
 * hashing handed to that entry.
 */
package app.remix.ui;

import app.belledor.PromptHistoryModel;
import checks.NullChecks;

public final class DeletePrompt extends PromptEvent {
    public final PromptHistoryModel promptModel;

    public DeletePrompt(PromptHistoryModel promptModel) {
        // Rejecting null here is what lets hashCode call promptModel.hashCode with no null check.
        NullChecks.checkNotNullParameter(promptModel, "promptModel");
        this.promptModel = promptModel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeletePrompt)) {
            return false;
        }
        DeletePrompt deletePrompt = (DeletePrompt) other;
        // Two events are equal only when their entries are equal by the entry's own equals.
        if (!NullChecks.areEqual(this.promptModel, deletePrompt.promptModel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.promptModel.hashCode();
    }

    @Override
    public final String toString() {
        return "DeletePrompt(promptModel=" + this.promptModel + ")";
    }
}
