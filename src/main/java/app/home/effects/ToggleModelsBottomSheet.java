/*
 * Text event carrying the requested open or closed state of the models bottom sheet, compared and
 * hashed by that boolean.
 */
package app.home.effects;

import strings.StringHelper;

public final class ToggleModelsBottomSheet extends TextEvent {
    public final boolean toggle;

    public ToggleModelsBottomSheet(boolean toggle) {
        this.toggle = toggle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleModelsBottomSheet)) {
            return false;
        }
        return this.toggle == ((ToggleModelsBottomSheet) obj).toggle;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so events with the same toggle value hash alike.
        return this.toggle ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("ToggleModelsBottomSheet(toggle="), this.toggle, ")");
    }
}
