/*
 * Text event carrying the full new prompt text after an edit. The string must be non-null and
 * alone decides equality, hash and printed form.
 */
package app.home.effects;

import textutil.TextHelper;

import checks.NullChecks;

public final class PromptUpdated extends TextEvent {
    public final String updatedPrompt;

    public PromptUpdated(String updatedPrompt) {
        super();
        NullChecks.checkNotNullParameter(updatedPrompt, "updatedPrompt");
        this.updatedPrompt = updatedPrompt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PromptUpdated)) {
            return false;
        }
        return NullChecks.areEqual(this.updatedPrompt, ((PromptUpdated) obj).updatedPrompt);
    }

    /**
     * Content-based String hash: two events holding the same prompt text hash alike even when they
     * are different objects.
     */
    public final int hashCode() {
        return this.updatedPrompt.hashCode();
    }

    public final String toString() {
        return TextHelper.appendString(new StringBuilder("PromptUpdated(updatedPrompt="), this.updatedPrompt, ")");
    }
}
