/*
 * Text event carrying the new high-resolution toggle state, compared and hashed by that boolean
 * alone.
 */
package app.home.effects;

import strings.StringHelper;

public final class ToggleHighRes extends TextEvent {
    public final boolean toggleState;

    public ToggleHighRes(boolean toggleState) {
        this.toggleState = toggleState;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleHighRes)) {
            return false;
        }
        return this.toggleState == ((ToggleHighRes) obj).toggleState;
    }

    public final int hashCode() {
        // Maps true to 1 and false to 0, so events with the same toggle state hash alike.
        return this.toggleState ? 1 : 0;
    }

    public final String toString() {
        return StringHelper.appendBoolean(new StringBuilder("ToggleHighRes(toggleState="), this.toggleState, ")");
    }
}
