/*
 * Text event carrying the ScreenDialog to show; equality, hash and printed form all delegate to
 * that dialog value.
 */
package app.home.effects;

import com.facebook.appevents.ScreenDialog;

import checks.NullChecks;

public final class ShowDialog extends TextEvent {
    public final ScreenDialog errorDialogs;

    public ShowDialog(ScreenDialog errorDialogs) {
        this.errorDialogs = errorDialogs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowDialog)) {
            return false;
        }
        // Two events are equal when their dialogs are equal, even when they are different objects.
        return NullChecks.areEqual(this.errorDialogs, ((ShowDialog) obj).errorDialogs);
    }

    public final int hashCode() {
        return this.errorDialogs.hashCode();
    }

    public final String toString() {
        return "ShowDialog(errorDialogs=" + this.errorDialogs + ")";
    }
}
