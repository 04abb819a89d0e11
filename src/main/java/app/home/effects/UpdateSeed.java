/*
 * Settings event carrying an optional seed as a boxed Long; null is accepted.
 */
package app.home.effects;

import checks.NullChecks;

public final class UpdateSeed extends SettingsEvent {
    public final Long seed;

    public UpdateSeed(Long seed) {
        this.seed = seed;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateSeed)) {
            return false;
        }
        return NullChecks.areEqual(this.seed, ((UpdateSeed) obj).seed);
    }

    public final int hashCode() {
        Long seed = this.seed;
        // A null seed hashes to 0, so two null-seed events stay equal and hash alike; otherwise
        // the Long's own hash is used.
        if (seed == null) {
            return 0;
        }
        return seed.hashCode();
    }

    public final String toString() {
        return "UpdateSeed(seed=" + this.seed + ")";
    }
}
