/*
 * Text event carrying the requested open or closed state of the advanced settings bottom sheet,
 * compared and hashed by that boolean.
 */
package app.home.effects;

import strings.StringHelper;

public final class ToggleAdvancedSettingsBS extends TextEvent {
    public final boolean toggle;

    public ToggleAdvancedSettingsBS(boolean toggle) {
        this.toggle = toggle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleAdvancedSettingsBS)) {
            return false;
        }
        return this.toggle == ((ToggleAdvancedSettingsBS) obj).toggle;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so events with the same toggle value hash alike.
        return this.toggle ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("ToggleAdvancedSettingsBS(toggle="), this.toggle, ")");
    }
}
