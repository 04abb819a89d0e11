/*
 * Event with no data, a ScreenEvent used through its single INSTANCE.
 */
package app.remix.ui;

public final class CancelRemix extends ScreenEvent {
    public static final CancelRemix INSTANCE = new CancelRemix();
}
