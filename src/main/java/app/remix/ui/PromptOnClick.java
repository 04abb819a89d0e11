/*
 * Event wrapping one prompt-history entry; it has the same payload shape as DeletePrompt but is a
 * separate final type, so the two never compare equal.
 */
package app.remix.ui;

import app.belledor.PromptHistoryModel;
import checks.NullChecks;

public final class PromptOnClick extends PromptEvent {
    public final PromptHistoryModel promptModel;

    public PromptOnClick(PromptHistoryModel promptModel) {
        // Null is rejected at construction, and hashCode relies on that when it calls
        // promptModel.hashCode.
        NullChecks.checkNotNullParameter(promptModel, "promptModel");
        this.promptModel = promptModel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PromptOnClick)) {
            return false;
        }
        PromptOnClick promptOnClick = (PromptOnClick) other;
        // Equality depends entirely on the entry's own equals.
        if (!NullChecks.areEqual(this.promptModel, promptOnClick.promptModel)) {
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
        return "PromptOnClick(promptModel=" + this.promptModel + ")";
    }
}
