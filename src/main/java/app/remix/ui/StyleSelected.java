/*
 * Event carrying an int style index; the index itself is the hash, so equal indexes hash and
 * compare alike.
 */
package app.remix.ui;

import com.google.android.gms.ads.internal.client.StringHelpers;

public final class StyleSelected extends ImageRemixEvent {
    public final int index;

    public StyleSelected(int index) {
        // There is no range check, so negative or out-of-range indexes are stored as given.
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StyleSelected)) {
            return false;
        }
        if (this.index != ((StyleSelected) other).index) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The index is returned directly as the hash; for example, index 3 hashes to 3.
        return this.index;
    }

    @Override
    public final String toString() {
        return StringHelpers.appendInt(new StringBuilder("StyleSelected(index="), this.index, ")");
    }
}
