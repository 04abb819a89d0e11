/*
 * Event carrying the dialog to display; equality and the hash follow the dialog object's own
 * equals and hashCode.
 */
package app.remix.ui;

import checks.NullChecks;

public final class ShowDialog extends ImageRemixEvent {
    public final com.facebook.appevents.ScreenDialog errorDialogs;

    public ShowDialog(com.facebook.appevents.ScreenDialog errorDialogs) {
        // The dialog is stored without a null check, unlike ImageRemixUiState, whose constructor
        // rejects a null dialog.
        this.errorDialogs = errorDialogs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowDialog)) {
            return false;
        }
        ShowDialog showDialog = (ShowDialog) other;
        // Two events are equal when their dialogs are equal, not only when both hold the same
        // instance.
        if (!NullChecks.areEqual(this.errorDialogs, showDialog.errorDialogs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.errorDialogs.hashCode();
    }

    @Override
    public final String toString() {
        return "ShowDialog(errorDialogs=" + this.errorDialogs + ")";
    }
}
