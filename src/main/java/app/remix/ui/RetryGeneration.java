/*
 * Event with no data, a ScreenEvent used through its single INSTANCE.
 */
package app.remix.ui;

public final class RetryGeneration extends ScreenEvent {
    public static final RetryGeneration INSTANCE = new RetryGeneration();
}
