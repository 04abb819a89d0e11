/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class RemoveImage extends ImageRemixEvent {
    public static final RemoveImage INSTANCE = new RemoveImage();
}
