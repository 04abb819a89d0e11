/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class StartOver extends ImageRemixEvent {
    public static final StartOver INSTANCE = new StartOver();
}
