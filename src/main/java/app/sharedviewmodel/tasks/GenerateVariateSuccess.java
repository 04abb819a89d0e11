/*
 * Result event carrying an ImageKey that may be null. equals treats two null keys as equal, and
 * hashCode maps a null key to 0.
 */
package app.sharedviewmodel.tasks;

import intrinsics.NullChecks;

import selection.ImageKey;

public final class GenerateVariateSuccess extends ResultEvent {

    public final ImageKey selectedImage;

    public GenerateVariateSuccess(ImageKey imageKey) {
        // No null check is made here: a null key is stored as it is and prints as
        // selectedImage=null.
        this.selectedImage = imageKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GenerateVariateSuccess)) {
            return false;
        }
        GenerateVariateSuccess generateVariateSuccess = (GenerateVariateSuccess) obj;
        if (!NullChecks.areEqual(this.selectedImage, generateVariateSuccess.selectedImage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.selectedImage == null ? 0 : this.selectedImage.hashCode();
    }

    @Override
    public final String toString() {
        return "GenerateVariateSuccess(selectedImage=" + this.selectedImage + ")";
    }
}
