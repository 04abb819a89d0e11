/*
 * Immutable state for a gallery folder bottom sheet: an open flag, a folder name, a default-folder
 * selection flag and a collection flag. copy$default builds a modified copy controlled by a mask,
 * and equals, hashCode and toString cover all four fields. The constructor takes folderName first,
 * while equals and toString start with isOpen.
 */
package app.sharedviewmodel.tasks;

import intrinsics.NullChecks;

import util.DataClassSupport;

public final class GalleryFolderBottomSheetState {

    public final boolean isOpen;

    public final String folderName;
    public final boolean isSelectedDefaultFolderState;
    public final boolean isCollection;

    public GalleryFolderBottomSheetState(String folderName, boolean isOpen, boolean isSelectedDefaultFolderState, boolean isCollection) {
        NullChecks.checkNotNullParameter(folderName, "folderName");
        this.isOpen = isOpen;
        this.folderName = folderName;
        this.isSelectedDefaultFolderState = isSelectedDefaultFolderState;
        this.isCollection = isCollection;
    }

    /**
     * Mask bits choose which fields are taken from the source: 1 isOpen, 2 folderName, 4
     * isSelectedDefaultFolderState, 8 isCollection. With a bit clear, name and selection come from
     * the arguments, but isOpen and isCollection become false because no argument exists for them.
     * For example, mask 9 with "a" and true gives the old isOpen, "a", true and the old
     * isCollection.
     */
    public static GalleryFolderBottomSheetState copy$default(GalleryFolderBottomSheetState galleryFolderBottomSheetState, String folderName, boolean isSelectedDefaultFolderState, int mask) {
        boolean open = (mask & 1) != 0 ? galleryFolderBottomSheetState.isOpen : false;
        if ((mask & 2) != 0) {
            folderName = galleryFolderBottomSheetState.folderName;
        }
        boolean selected = (mask & 4) != 0 ? galleryFolderBottomSheetState.isSelectedDefaultFolderState : isSelectedDefaultFolderState;
        boolean collection = (mask & 8) != 0 ? galleryFolderBottomSheetState.isCollection : false;
        // Calling getClass() on the source throws NullPointerException for a null source, even
        // when no mask bit caused a read from it.
        galleryFolderBottomSheetState.getClass();
        // Checks the name after the mask has been applied, so a null argument passes when bit 2
        // copies the source's name.
        NullChecks.checkNotNullParameter(folderName, "folderName");
        return new GalleryFolderBottomSheetState(folderName, open, selected, collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryFolderBottomSheetState)) {
            return false;
        }
        GalleryFolderBottomSheetState galleryFolderBottomSheetState = (GalleryFolderBottomSheetState) obj;
        if (this.isOpen != galleryFolderBottomSheetState.isOpen) {
            return false;
        }
        if (!NullChecks.areEqual(this.folderName, galleryFolderBottomSheetState.folderName)) {
            return false;
        }
        if (this.isSelectedDefaultFolderState != galleryFolderBottomSheetState.isSelectedDefaultFolderState) {
            return false;
        }
        return this.isCollection == galleryFolderBottomSheetState.isCollection;
    }

    @Override
    public final int hashCode() {
        int openHash = this.isOpen ? 1 : 0;
        // Starts from isOpen as 1 or 0, multiplies by 31 and folds in folderName through
        // combineHash.
        int folderHash = DataClassSupport.combineHash(this.folderName, openHash * 31, 31);
        int selectedHash = this.isSelectedDefaultFolderState ? 1 : 0;
        // Adds the selection flag, multiplies by 31, then adds the collection flag as 1 or 0.
        int combined = (folderHash + selectedHash) * 31;
        int collectionHash = this.isCollection ? 1 : 0;
        return combined + collectionHash;
    }

    @Override
    public final String toString() {
        return "GalleryFolderBottomSheetState(isOpen=" + this.isOpen + ", folderName=" + this.folderName + ", isSelectedDefaultFolderState=" + this.isSelectedDefaultFolderState + ", isCollection=" + this.isCollection + ")";
    }
}
