/*
 * Text event carrying the requested open or closed state of the styles bottom sheet, compared and
 * hashed by that boolean.
 */
package app.home.effects;

import strings.StringHelper;

public final class ToggleStylesBottomSheet extends TextEvent {
    public final boolean toggle;

    public ToggleStylesBottomSheet(boolean toggle) {
        this.toggle = toggle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleStylesBottomSheet)) {
            return false;
        }
        return this.toggle == ((ToggleStylesBottomSheet) obj).toggle;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so events with the same toggle value hash alike.
        return this.toggle ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("ToggleStylesBottomSheet(toggle="), this.toggle, ")");
    }
}
