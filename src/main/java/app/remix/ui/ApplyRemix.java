/*
 * Event with no data, always used through the single INSTANCE.
 */
package app.remix.ui;

public final class ApplyRemix extends ImageRemixEvent {
    public static final ApplyRemix INSTANCE = new ApplyRemix();
}
