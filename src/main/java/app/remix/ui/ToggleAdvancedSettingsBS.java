/*
 * Event carrying one boolean toggle value; equals compares only that flag, so this event has just
 * two distinct values.
 */
package app.remix.ui;

import outline.BooleanOutlines;

public final class ToggleAdvancedSettingsBS extends ImageRemixEvent {
    public final boolean toggle;

    public ToggleAdvancedSettingsBS(boolean toggle) {
        // Any boolean is accepted, and a true event and a false event never compare equal.
        this.toggle = toggle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToggleAdvancedSettingsBS)) {
            return false;
        }
        if (this.toggle != ((ToggleAdvancedSettingsBS) other).toggle) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 1 for true and 0 for false.
     */
    @Override
    public final int hashCode() {
        return this.toggle ? 1 : 0;
    }

    @Override
    public final String toString() {
        // The output reads ToggleAdvancedSettingsBS(toggle=true) or
        // ToggleAdvancedSettingsBS(toggle=false).
        return BooleanOutlines.appendBooleanAndBuild(new StringBuilder("ToggleAdvancedSettingsBS(toggle="), this.toggle, ")");
    }
}
