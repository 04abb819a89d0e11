/*
 * Text event carrying a whole AdvancedSettings value to apply; equality, hash and printed form all
 * delegate to that value.
 */
package app.home.effects;

import app.presentation.advanced.AdvancedSettings;

import checks.NullChecks;

public final class UpdateAdvancedSettingsState extends TextEvent {
    public final AdvancedSettings state;

    public UpdateAdvancedSettingsState(AdvancedSettings advancedSettings) {
        this.state = advancedSettings;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateAdvancedSettingsState)) {
            return false;
        }
        // Two events are equal when their settings values are equal, even when they are different
        // objects.
        return NullChecks.areEqual(this.state, ((UpdateAdvancedSettingsState) obj).state);
    }

    public final int hashCode() {
        return this.state.hashCode();
    }

    public final String toString() {
        return "UpdateAdvancedSettingsState(state=" + this.state + ")";
    }
}
