/*
 * Prompt event fired when a prompt history entry is chosen. It wraps the non-null
 * PromptHistoryModel and compares, hashes and prints by that model alone.
 */
package app.home.effects;

import app.belledor.PromptHistoryModel;

import checks.NullChecks;

public final class PromptOnClick extends PromptEvent {
    public final PromptHistoryModel promptModel;

    public PromptOnClick(PromptHistoryModel promptModel) {
        super();
        // The null check here is what lets hashCode call promptModel.hashCode() without a guard.
        NullChecks.checkNotNullParameter(promptModel, "promptModel");
        this.promptModel = promptModel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PromptOnClick)) {
            return false;
        }
        return NullChecks.areEqual(this.promptModel, ((PromptOnClick) obj).promptModel);
    }

    public final int hashCode() {
        return this.promptModel.hashCode();
    }

    public final String toString() {
        return "PromptOnClick(promptModel=" + this.promptModel + ")";
    }
}
