/*
 * Immutable snapshot of the text-to-image screen's UI flags: the error dialog to show, the
 * negative prompt toggle, whether the styles or models bottom sheet is shown, and premiumFeatures.
 * Changes go through copy$default, which builds a new instance from an old one plus replacement
 * values picked by a bit mask. equals and hashCode cover all five fields, so a copy with unchanged
 * values equals its source.
 */
package app.home.effects;

import com.facebook.appevents.ScreenDialog;

import models.ImageSizeHelper;

import checks.NullChecks;

public final class TextToImageUiState {
    public final ScreenDialog showErrorDialog;
    public final boolean negativePromptToggleState;
    public final boolean showStylesBottomSheet;
    public final boolean showModelsBottomSheet;
    public final ImageSizeHelper premiumFeatures;

    /**
     * showErrorDialog and premiumFeatures must be non-null. The booleans are stored exactly as given.
     */
    public TextToImageUiState(ScreenDialog showErrorDialog, boolean negativePromptToggleState, boolean showStylesBottomSheet, boolean showModelsBottomSheet, ImageSizeHelper premiumFeatures) {
        NullChecks.checkNotNullParameter(showErrorDialog, "showErrorDialog");
        NullChecks.checkNotNullParameter(premiumFeatures, "premiumFeatures");
        this.showErrorDialog = showErrorDialog;
        this.negativePromptToggleState = negativePromptToggleState;
        this.showStylesBottomSheet = showStylesBottomSheet;
        this.showModelsBottomSheet = showModelsBottomSheet;
        this.premiumFeatures = premiumFeatures;
    }

    /**
     * Each set bit in mask keeps the current field, and each clear bit takes the argument. The bits
     * are 1 for showErrorDialog, 2 for negativePromptToggleState, 4 for showStylesBottomSheet, 8
     * for showModelsBottomSheet and 16 for premiumFeatures. For example, mask = 30 (2+4+8+16)
     * replaces only showErrorDialog.
     */
    public static TextToImageUiState copy$default(TextToImageUiState textToImageUiState, ScreenDialog showErrorDialog, boolean negativePromptToggleState, boolean showStylesBottomSheet, boolean showModelsBottomSheet, ImageSizeHelper premiumFeatures, int mask) {
        if ((mask & 1) != 0) {
            showErrorDialog = textToImageUiState.showErrorDialog;
        }
        if ((mask & 2) != 0) {
            negativePromptToggleState = textToImageUiState.negativePromptToggleState;
        }
        if ((mask & 4) != 0) {
            showStylesBottomSheet = textToImageUiState.showStylesBottomSheet;
        }
        if ((mask & 8) != 0) {
            showModelsBottomSheet = textToImageUiState.showModelsBottomSheet;
        }
        if ((mask & 16) != 0) {
            premiumFeatures = textToImageUiState.premiumFeatures;
        }
        // Throws on a null source even when mask is 0 and no field of it was read above.
        textToImageUiState.getClass();
        // Checked again after merging, because a caller may pass null for an argument whose bit is
        // clear and so is taken as the new value.
        NullChecks.checkNotNullParameter(showErrorDialog, "showErrorDialog");
        NullChecks.checkNotNullParameter(premiumFeatures, "premiumFeatures");
        return new TextToImageUiState(showErrorDialog, negativePromptToggleState, showStylesBottomSheet, showModelsBottomSheet, premiumFeatures);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextToImageUiState)) {
            return false;
        }
        TextToImageUiState textToImageUiState = (TextToImageUiState) obj;
        // Compares the same five fields that hashCode mixes, so equal states hash alike.
        return NullChecks.areEqual(this.showErrorDialog, textToImageUiState.showErrorDialog) && this.negativePromptToggleState == textToImageUiState.negativePromptToggleState && this.showStylesBottomSheet == textToImageUiState.showStylesBottomSheet && this.showModelsBottomSheet == textToImageUiState.showModelsBottomSheet && NullChecks.areEqual(this.premiumFeatures, textToImageUiState.premiumFeatures);
    }

    public final int hashCode() {
        // Folds the fields in declaration order with factor 31, booleans as 1 or 0. For example,
        // with a dialog hash of 1, premiumFeatures hash of 0 and flags true, false, true: 31, then
        // 992, then 30752, then 30753 * 31 = 953343. Large hashes wrap around as int.
        int result = this.showErrorDialog.hashCode() * 31;
        result = (result + (this.negativePromptToggleState ? 1 : 0)) * 31;
        result = (result + (this.showStylesBottomSheet ? 1 : 0)) * 31;
        return this.premiumFeatures.hashCode() + ((result + (this.showModelsBottomSheet ? 1 : 0)) * 31);
    }

    public final String toString() {
        return "TextToImageUiState(showErrorDialog=" + this.showErrorDialog + ", negativePromptToggleState=" + this.negativePromptToggleState + ", showStylesBottomSheet=" + this.showStylesBottomSheet + ", showModelsBottomSheet=" + this.showModelsBottomSheet + ", premiumFeatures=" + this.premiumFeatures + ")";
    }
}
