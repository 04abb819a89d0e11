/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class SaveRemix extends ImageRemixEvent {
    public static final SaveRemix INSTANCE = new SaveRemix();
}
