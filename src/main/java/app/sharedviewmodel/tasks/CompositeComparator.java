/*
 * Comparator whose behaviour depends on kind. Kinds 0 and 1 compare GalleryItem values with the
 * delegate and break ties by pinned state or by timestamp. Any other kind compares the key fields
 * of two SortEntry values with the delegate.
 */
package app.sharedviewmodel.tasks;

import kotlin.comparisons.ComparisonsKt;

import gallery.GalleryItem;

import sorting.SortEntry;

import java.util.Comparator;

public final class CompositeComparator implements Comparator {

    public final int kind;

    public final Comparator delegate;

    public CompositeComparator(Comparator delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object left, Object right) {
        Comparator comparator = this.delegate;
        switch (this.kind) {
            case 0:
                int compare = comparator.compare(left, right);
                if (compare == 0) {
                    // The arguments are swapped so pinned items come first on ties. With right
                    // pinned and left not, compareValues(true, false) is positive, which places
                    // left after right.
                    compare = ComparisonsKt.compareValues(Boolean.valueOf(((GalleryItem) right).isPinned), Boolean.valueOf(((GalleryItem) left).isPinned));
                }
                return compare;
            case 1:
                int compare2 = comparator.compare(left, right);
                if (compare2 == 0) {
                    // Also swapped, so newer timestamps come first on ties. With right at 200 and
                    // left at 100, the result is positive and left sorts later.
                    compare2 = ComparisonsKt.compareValues(Long.valueOf(((GalleryItem) right).timestamp), Long.valueOf(((GalleryItem) left).timestamp));
                }
                return compare2;
            default:
                return comparator.compare(((SortEntry) left).key, ((SortEntry) right).key);
        }
    }
}
