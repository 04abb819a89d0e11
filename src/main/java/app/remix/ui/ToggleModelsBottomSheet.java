/*
 * Event carrying a boolean show flag; equality compares only that flag, so all events with the
 * same flag are interchangeable.
 */
package app.remix.ui;

import outline.BooleanOutlines;

public final class ToggleModelsBottomSheet extends ImageRemixEvent {
    public final boolean show;

    public ToggleModelsBottomSheet(boolean show) {
        this.show = show;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // ToggleStylesBottomSheet fails this check, so the two sheet events never compare equal,
        // even when they hold the same flag.
        if (!(other instanceof ToggleModelsBottomSheet)) {
            return false;
        }
        if (this.show != ((ToggleModelsBottomSheet) other).show) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 1 for true and 0 for false.
     */
    @Override
    public final int hashCode() {
        return this.show ? 1 : 0;
    }

    @Override
    public final String toString() {
        // The output reads ToggleModelsBottomSheet(show=true) or
        // ToggleModelsBottomSheet(show=false).
        return BooleanOutlines.appendBooleanAndBuild(new StringBuilder("ToggleModelsBottomSheet(show="), this.show, ")");
    }
}
