/*
 * Settings event carrying a new cfg value as a float, with equality and hashing based on that
 * float alone.
 */
package app.home.effects;

public final class UpdateCfg extends SettingsEvent {
    public final float cfg;

    public UpdateCfg(float cfg) {
        this.cfg = cfg;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateCfg)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, unlike ==.
        return Float.compare(this.cfg, ((UpdateCfg) obj).cfg) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.cfg);
    }

    public final String toString() {
        return "UpdateCfg(cfg=" + this.cfg + ")";
    }
}
