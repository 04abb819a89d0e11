package app.remix.ui;

/**
 * Has no fields; every instance prints as toggle=true.
 */
public final class ToggleNegativePromptSwitch extends ImageRemixEvent {
    // The toggle value is always true, so any two instances are equal.
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToggleNegativePromptSwitch)) {
            return false;
        }
        return true;
    }

    /**
     * A constant hash stays consistent with equals, which accepts any instance of this class.
     */
    @Override
    public final int hashCode() {
        return 1;
    }

    @Override
    public final String toString() {
        return "ToggleNegativePromptSwitch(toggle=true)";
    }
}
