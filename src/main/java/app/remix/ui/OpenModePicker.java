/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class OpenModePicker extends ImageRemixEvent {
    public static final OpenModePicker INSTANCE = new OpenModePicker();
}
