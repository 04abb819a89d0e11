/*
 * Event with no data, a ScreenEvent used through its single INSTANCE.
 */
package app.remix.ui;

public final class StartGeneration extends ScreenEvent {
    public static final StartGeneration INSTANCE = new StartGeneration();
}
