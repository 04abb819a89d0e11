package app.home.effects;

import com.facebook.appevents.ScreenDialog;

import models.ImageSizeHelper;

import checks.NullChecks;

/**
 * Immutable UI state. Build a changed state through copy$default instead of mutating this one.
 */
public final class TextToImageUiState {
    public final ScreenDialog showErrorDialog;
    public final boolean negativePromptToggleState;
    public final boolean showStylesBottomSheet;
    public final boolean showModelsBottomSheet;
    public final ImageSizeHelper premiumFeatures;

    /**
     * errorDialog and imageSizeHelper must be non-null. The booleans are stored exactly as given.
     */
    public TextToImageUiState(ScreenDialog errorDialog, boolean z, boolean z2, boolean z3, ImageSizeHelper imageSizeHelper) {
        NullChecks.checkNotNullParameter(errorDialog, "showErrorDialog");
        NullChecks.checkNotNullParameter(imageSizeHelper, "premiumFeatures");
        this.showErrorDialog = errorDialog;
        this.negativePromptToggleState = z;
        this.showStylesBottomSheet = z2;
        this.showModelsBottomSheet = z3;
        this.premiumFeatures = imageSizeHelper;
    }

    /**
     * Each set bit in i keeps the current field, and each clear bit takes the argument. The bits
     * are 1 for showErrorDialog, 2 for negativePromptToggleState, 4 for showStylesBottomSheet, 8
     * for showModelsBottomSheet and 16 for premiumFeatures. For example, i = 30 (2+4+8+16)
     * replaces only showErrorDialog.
     */
    public static TextToImageUiState copy$default(TextToImageUiState textToImageUiState, ScreenDialog errorDialog, boolean z, boolean z2, boolean z3, ImageSizeHelper imageSizeHelper, int i) {
        ScreenDialog dialog = (i & 1) != 0 ? textToImageUiState.showErrorDialog : errorDialog;
        if ((i & 2) != 0) {
            z = textToImageUiState.negativePromptToggleState;
        }
        boolean z4 = z;
        if ((i & 4) != 0) {
            z2 = textToImageUiState.showStylesBottomSheet;
        }
        boolean z5 = z2;
        if ((i & 8) != 0) {
            z3 = textToImageUiState.showModelsBottomSheet;
        }
        boolean z6 = z3;
        if ((i & 16) != 0) {
            imageSizeHelper = textToImageUiState.premiumFeatures;
        }
        textToImageUiState.getClass();
        // This check is repeated because an argument taken through a clear bit may be null.
        NullChecks.checkNotNullParameter(dialog, "showErrorDialog");
        NullChecks.checkNotNullParameter(imageSizeHelper, "premiumFeatures");
        return new TextToImageUiState(dialog, z4, z5, z6, imageSizeHelper);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextToImageUiState)) {
            return false;
        }
        TextToImageUiState textToImageUiState = (TextToImageUiState) obj;
        return NullChecks.areEqual(this.showErrorDialog, textToImageUiState.showErrorDialog) && this.negativePromptToggleState == textToImageUiState.negativePromptToggleState && this.showStylesBottomSheet == textToImageUiState.showStylesBottomSheet && this.showModelsBottomSheet == textToImageUiState.showModelsBottomSheet && NullChecks.areEqual(this.premiumFeatures, textToImageUiState.premiumFeatures);
    }

    /**
     * Combines the fields in declaration order with multiplier 31, counting each boolean as 0 or
     * 1. The result is (((d*31+n)*31+s)*31+m)*31+p, and int overflow simply wraps.
     */
    public final int hashCode() {
        int hashCode = this.showErrorDialog.hashCode() * 31;
        int i2 = this.negativePromptToggleState ? 1 : 0;
        int i3 = (hashCode + i2) * 31;
        int i4 = this.showStylesBottomSheet ? 1 : 0;
        int i5 = (i3 + i4) * 31;
        int i = this.showModelsBottomSheet ? 1 : 0;
        return this.premiumFeatures.hashCode() + ((i5 + i) * 31);
    }

    public final String toString() {
        return "TextToImageUiState(showErrorDialog=" + this.showErrorDialog + ", negativePromptToggleState=" + this.negativePromptToggleState + ", showStylesBottomSheet=" + this.showStylesBottomSheet + ", showModelsBottomSheet=" + this.showModelsBottomSheet + ", premiumFeatures=" + this.premiumFeatures + ")";
    }
}
