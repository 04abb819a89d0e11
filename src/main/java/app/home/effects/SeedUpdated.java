/*
 * Text event carrying an optional seed as a boxed Long; null is accepted.
 */
package app.home.effects;

import checks.NullChecks;

public final class SeedUpdated extends TextEvent {
    public final Long seed;

    public SeedUpdated(Long seed) {
        this.seed = seed;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeedUpdated)) {
            return false;
        }
        return NullChecks.areEqual(this.seed, ((SeedUpdated) obj).seed);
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
        return "SeedUpdated(seed=" + this.seed + ")";
    }
}
