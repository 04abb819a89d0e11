/*
 * Event carrying a whole AdvancedSettingsState; equality and the hash come from that state object,
 * so events holding equal states compare equal.
 */
package app.remix.ui;

import app.remix.model.AdvancedSettingsState;
import checks.NullChecks;

public final class UpdateAdvancedSettingsState extends ImageRemixEvent {
    public final AdvancedSettingsState state;

    public UpdateAdvancedSettingsState(AdvancedSettingsState state) {
        // The caller's reference is stored directly, and later comparisons use that object's
        // equals.
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateAdvancedSettingsState)) {
            return false;
        }
        UpdateAdvancedSettingsState updateAdvancedSettingsState = (UpdateAdvancedSettingsState) other;
        // The states are compared by their own equals, so the two events need not share the same
        // instance.
        if (!NullChecks.areEqual(this.state, updateAdvancedSettingsState.state)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        // The output embeds the state's own toString in the form
        // UpdateAdvancedSettingsState(state=...).
        return "UpdateAdvancedSettingsState(state=" + this.state + ")";
    }
}
