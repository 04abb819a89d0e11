/*
 * Text event carrying the index of the chosen style, with value equality on that int.
 */
package app.home.effects;

public final class StyleSelected extends TextEvent {
    public final int index;

    public StyleSelected(int index) {
        this.index = index;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleSelected)) {
            return false;
        }
        return this.index == ((StyleSelected) obj).index;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so index 3 hashes to 3.
        return Integer.hashCode(this.index);
    }

    public final String toString() {
        return com.google.android.gms.ads.internal.client.StringHelpers.appendInt(new StringBuilder("StyleSelected(index="), this.index, ")");
    }
}
