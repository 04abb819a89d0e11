/*
 * Event with no data, a ScreenEvent used through its single INSTANCE.
 */
package app.remix.ui;

public final class RandomizeSeed extends ScreenEvent {
    public static final RandomizeSeed INSTANCE = new RandomizeSeed();
}
