/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class PickImage extends ImageRemixEvent {
    public static final PickImage INSTANCE = new PickImage();
}
