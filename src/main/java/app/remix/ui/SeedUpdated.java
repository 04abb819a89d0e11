/*
 * Event carrying a Long seed that may be null; two events that both hold null seeds compare equal.
 */
package app.remix.ui;

import checks.NullChecks;

public final class SeedUpdated extends ImageRemixEvent {
    public final Long seed;

    public SeedUpdated(Long seed) {
        // There is no null check here, unlike the prompt events, so null is a valid seed.
        this.seed = seed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeedUpdated)) {
            return false;
        }
        SeedUpdated seedUpdated = (SeedUpdated) other;
        if (!NullChecks.areEqual(this.seed, seedUpdated.seed)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Long value = this.seed;
        // Null maps to 0, so a null seed hashes the same as 0L, whose Long hash is also 0.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        return "SeedUpdated(seed=" + this.seed + ")";
    }
}
