/*
 * Event carrying one float strength value, with equals and hashCode based on that value, so two
 * events with the same strength are interchangeable.
 */
package app.remix.ui;

public final class CFGStrengthUpdated extends ImageRemixEvent {
    public final float updatedStrength;

    public CFGStrengthUpdated(float updatedStrength) {
        this.updatedStrength = updatedStrength;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CFGStrengthUpdated)) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches the
        // bit-based hash below.
        return Float.compare(this.updatedStrength, ((CFGStrengthUpdated) other).updatedStrength) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.updatedStrength);
    }

    @Override
    public final String toString() {
        return "CFGStrengthUpdated(updatedStrength=" + this.updatedStrength + ")";
    }
}
