/*
 * Result event that carries one non-null ImageKey. Two events are equal exactly when their keys
 * are equal, and the hash and string form come from that key alone.
 */
package app.sharedviewmodel.tasks;

import intrinsics.NullChecks;

import selection.ImageKey;

public final class AcknowledgeImageRemove extends ResultEvent {

    public final ImageKey selectedImage;

    public AcknowledgeImageRemove(ImageKey imageKey) {
        super();
        // Rejects a null key; hashCode relies on this when it calls the key's hashCode without a
        // check.
        NullChecks.checkNotNullParameter(imageKey, "selectedImage");
        this.selectedImage = imageKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcknowledgeImageRemove)) {
            return false;
        }
        AcknowledgeImageRemove acknowledgeImageRemove = (AcknowledgeImageRemove) obj;
        if (!NullChecks.areEqual(this.selectedImage, acknowledgeImageRemove.selectedImage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.selectedImage.hashCode();
    }

    @Override
    public final String toString() {
        return "AcknowledgeImageRemove(selectedImage=" + this.selectedImage + ")";
    }
}
