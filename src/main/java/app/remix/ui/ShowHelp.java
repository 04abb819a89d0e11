/*
 * Event with no data, a ScreenEvent used through its single INSTANCE.
 */
package app.remix.ui;

public final class ShowHelp extends ScreenEvent {
    public static final ShowHelp INSTANCE = new ShowHelp();
}
