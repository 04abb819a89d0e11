/*
 * Immutable holder for whether a bottom sheet is open, compared and hashed by isOpen alone.
 */
package app.home.effects;

import strings.StringHelper;

public final class GenieBottomSheetState {
    public final boolean isOpen;

    public GenieBottomSheetState(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GenieBottomSheetState)) {
            return false;
        }
        return this.isOpen == ((GenieBottomSheetState) obj).isOpen;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so two states that are equal hash alike.
        return this.isOpen ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("GenieBottomSheetState(isOpen="), this.isOpen, ")");
    }
}
