/*
 * Text event carrying the full new negative prompt text after an edit. The string must be non-null
 * and is the sole basis for equality, hash and printed form.
 */
package app.home.effects;

import textutil.TextHelper;

import checks.NullChecks;

public final class NegativePromptUpdated extends TextEvent {
    public final String updatedNegativePrompt;

    public NegativePromptUpdated(String updatedNegativePrompt) {
        super();
        NullChecks.checkNotNullParameter(updatedNegativePrompt, "updatedNegativePrompt");
        this.updatedNegativePrompt = updatedNegativePrompt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NegativePromptUpdated)) {
            return false;
        }
        return NullChecks.areEqual(this.updatedNegativePrompt, ((NegativePromptUpdated) obj).updatedNegativePrompt);
    }

    /**
     * String.hashCode depends only on the characters, so two events built from the same text, for
     * example both from "blurry", hash alike even as different objects.
     */
    public final int hashCode() {
        return this.updatedNegativePrompt.hashCode();
    }

    public final String toString() {
        return TextHelper.appendString(new StringBuilder("NegativePromptUpdated(updatedNegativePrompt="), this.updatedNegativePrompt, ")");
    }
}
