/*
 * Field-less text event whose instances all compare equal and hash to 1, so any two are
 * interchangeable.
 */
package app.home.effects;

public final class ToggleNegativePromptSwitch extends TextEvent {

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ToggleNegativePromptSwitch;
    }

    public final int hashCode() {
        return 1;
    }

    public final String toString() {
        return "ToggleNegativePromptSwitch(toggle=true)";
    }
}
