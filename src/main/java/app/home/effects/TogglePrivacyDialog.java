/*
 * Text event saying whether the privacy dialog should be shown, compared and hashed by that
 * boolean alone.
 */
package app.home.effects;

import strings.StringHelper;

public final class TogglePrivacyDialog extends TextEvent {
    public final boolean show;

    public TogglePrivacyDialog(boolean show) {
        this.show = show;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TogglePrivacyDialog)) {
            return false;
        }
        return this.show == ((TogglePrivacyDialog) obj).show;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so events with the same show value hash alike.
        return this.show ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("TogglePrivacyDialog(show="), this.show, ")");
    }
}
