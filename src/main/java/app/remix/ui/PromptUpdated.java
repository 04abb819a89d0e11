/*
 * Event carrying the new prompt text as a non-null String; equality and the hash follow the text's
 * content.
 */
package app.remix.ui;

import checks.NullChecks;
import strings.StringOutlines;

public final class PromptUpdated extends ImageRemixEvent {
    public final String updatedPrompt;

    public PromptUpdated(String updatedPrompt) {
        // Empty text is allowed and only null is rejected, which keeps hashCode free of a null
        // check.
        NullChecks.checkNotNullParameter(updatedPrompt, "updatedPrompt");
        this.updatedPrompt = updatedPrompt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PromptUpdated)) {
            return false;
        }
        PromptUpdated promptUpdated = (PromptUpdated) other;
        // This is a separate type from NegativePromptUpdated, so identical text in the two events
        // still compares unequal.
        if (!NullChecks.areEqual(this.updatedPrompt, promptUpdated.updatedPrompt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.updatedPrompt.hashCode();
    }

    @Override
    public final String toString() {
        return StringOutlines.appendStringAndBuild(new StringBuilder("PromptUpdated(updatedPrompt="), this.updatedPrompt, ")");
    }
}
