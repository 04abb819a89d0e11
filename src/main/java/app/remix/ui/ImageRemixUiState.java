/*
 * Snapshot of the remix screen's UI with final fields: a dialog value plus three boolean flags for
 * the negative-prompt toggle and two bottom sheets. Because the fields are final, a change means
 * building a new instance through a copy method. copy$default is the shared path: it takes each
 * field from its argument or, when the matching mask bit is set, from a source state, and then
 * constructs the result. equals and hashCode cover all four fields, so states built from equal
 * values are interchangeable.
 */
package app.remix.ui;

import checks.NullChecks;

public final class ImageRemixUiState {
    public final com.facebook.appevents.ScreenDialog showErrorDialog;
    public final boolean negativePromptToggleState;
    public final boolean showStylesBottomSheet;
    public final boolean showModelBottomSheet;

    /**
     * Only the dialog is checked for null; the flags take any combination, including all false.
     */
    public ImageRemixUiState(com.facebook.appevents.ScreenDialog showErrorDialog, boolean negativePromptToggleState, boolean showStylesBottomSheet, boolean showModelBottomSheet) {
        NullChecks.checkNotNullParameter(showErrorDialog, "showErrorDialog");
        this.showErrorDialog = showErrorDialog;
        this.negativePromptToggleState = negativePromptToggleState;
        this.showStylesBottomSheet = showStylesBottomSheet;
        this.showModelBottomSheet = showModelBottomSheet;
    }

    // Each set bit in mask keeps the corresponding value from the source state.
    public static ImageRemixUiState copy$default(ImageRemixUiState imageRemixUiState, com.facebook.appevents.ScreenDialog showErrorDialog, boolean negativePromptToggleState, boolean showStylesBottomSheet, boolean showModelBottomSheet, int mask) {
        // Bits map in field order: 1 dialog, 2 negative-prompt toggle, 4 styles sheet, 8 model
        // sheet; other bits are ignored.
        if ((mask & 1) != 0) {
            showErrorDialog = imageRemixUiState.showErrorDialog;
        }
        if ((mask & 2) != 0) {
            negativePromptToggleState = imageRemixUiState.negativePromptToggleState;
        }
        if ((mask & 4) != 0) {
            showStylesBottomSheet = imageRemixUiState.showStylesBottomSheet;
        }
        if ((mask & 8) != 0) {
            showModelBottomSheet = imageRemixUiState.showModelBottomSheet;
        }
        // This dereferences the source, so a null source throws here even when mask is 0 and
        // nothing was read from it.
        imageRemixUiState.getClass();
        // The check comes after masking, so a null dialog argument is accepted when bit 1 supplies
        // the source's dialog instead.
        NullChecks.checkNotNullParameter(showErrorDialog, "showErrorDialog");
        return new ImageRemixUiState(showErrorDialog, negativePromptToggleState, showStylesBottomSheet, showModelBottomSheet);
    }

    /** Kotlin's copy: every field is passed, since Kotlin callers cannot use default arguments here. */
    public final ImageRemixUiState copy(com.facebook.appevents.ScreenDialog showErrorDialog, boolean negativePromptToggleState, boolean showStylesBottomSheet, boolean showModelBottomSheet) {
        NullChecks.checkNotNullParameter(showErrorDialog, "showErrorDialog");
        return new ImageRemixUiState(showErrorDialog, negativePromptToggleState, showStylesBottomSheet, showModelBottomSheet);
    }

    /** Changes only the dialog shown; the three flags are kept. */
    public final ImageRemixUiState copy(com.facebook.appevents.ScreenDialog showErrorDialog) {
        // Mask 14 is 2|4|8, so the three false arguments are replaced by this state's flags, and
        // because bit 1 is clear the new dialog is kept.
        return copy$default(this, showErrorDialog, false, false, false, 14);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageRemixUiState)) {
            return false;
        }
        ImageRemixUiState imageRemixUiState = (ImageRemixUiState) other;
        if (!NullChecks.areEqual(this.showErrorDialog, imageRemixUiState.showErrorDialog)) {
            return false;
        }
        if (this.negativePromptToggleState != imageRemixUiState.negativePromptToggleState) {
            return false;
        }
        if (this.showStylesBottomSheet != imageRemixUiState.showStylesBottomSheet) {
            return false;
        }
        if (this.showModelBottomSheet != imageRemixUiState.showModelBottomSheet) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds one field and multiplies by 31; for example, dialog hash 0 with flags
        // true, false, true gives ((0+1)*31+0)*31+1 = 962.
        int result = this.showErrorDialog.hashCode() * 31;
        result = (result + (this.negativePromptToggleState ? 1 : 0)) * 31;
        result = (result + (this.showStylesBottomSheet ? 1 : 0)) * 31;
        return result + (this.showModelBottomSheet ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "ImageRemixUiState(showErrorDialog=" + this.showErrorDialog + ", negativePromptToggleState=" + this.negativePromptToggleState + ", showStylesBottomSheet=" + this.showStylesBottomSheet + ", showModelBottomSheet=" + this.showModelBottomSheet + ")";
    }
}
