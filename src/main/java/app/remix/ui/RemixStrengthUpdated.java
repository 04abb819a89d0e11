/*
 * Event carrying one float remix strength, with equals and hashCode based on that value, so equal
 * strengths give equal events.
 */
package app.remix.ui;

public final class RemixStrengthUpdated extends ImageRemixEvent {
    public final float updatedStrength;

    public RemixStrengthUpdated(float updatedStrength) {
        this.updatedStrength = updatedStrength;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemixStrengthUpdated)) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches
        // floatToIntBits in hashCode.
        return Float.compare(this.updatedStrength, ((RemixStrengthUpdated) other).updatedStrength) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.updatedStrength);
    }

    @Override
    public final String toString() {
        return "RemixStrengthUpdated(updatedStrength=" + this.updatedStrength + ")";
    }
}
