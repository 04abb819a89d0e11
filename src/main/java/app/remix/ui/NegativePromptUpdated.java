/*
 * Event carrying the new negative prompt text as a non-null String, compared and hashed by the
 * string's content.
 */
package app.remix.ui;

import checks.NullChecks;
import strings.StringOutlines;

public final class NegativePromptUpdated extends ImageRemixEvent {
    public final String updatedNegativePrompt;

    public NegativePromptUpdated(String updatedNegativePrompt) {
        // Only null is rejected here; an empty string is accepted as a distinct value.
        NullChecks.checkNotNullParameter(updatedNegativePrompt, "updatedNegativePrompt");
        this.updatedNegativePrompt = updatedNegativePrompt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NegativePromptUpdated)) {
            return false;
        }
        NegativePromptUpdated negativePromptUpdated = (NegativePromptUpdated) other;
        // The comparison is by content, so two events with the same text are equal even when they
        // hold different String objects.
        if (!NullChecks.areEqual(this.updatedNegativePrompt, negativePromptUpdated.updatedNegativePrompt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.updatedNegativePrompt.hashCode();
    }

    @Override
    public final String toString() {
        // The output has the form NegativePromptUpdated(updatedNegativePrompt=<text>).
        return StringOutlines.appendStringAndBuild(new StringBuilder("NegativePromptUpdated(updatedNegativePrompt="), this.updatedNegativePrompt, ")");
    }
}
