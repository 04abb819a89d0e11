/*
 * Settings event carrying a step count as a float, with equality and hashing based on that float
 * alone.
 */
package app.home.effects;

public final class UpdateSteps extends SettingsEvent {
    public final float steps;

    public UpdateSteps(float steps) {
        this.steps = steps;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateSteps)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, unlike ==.
        return Float.compare(this.steps, ((UpdateSteps) obj).steps) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.steps);
    }

    public final String toString() {
        return "UpdateSteps(steps=" + this.steps + ")";
    }
}
