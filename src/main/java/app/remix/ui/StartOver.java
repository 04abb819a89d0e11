package app.remix.ui;

/**
 * Carries no data; reuse INSTANCE, as equality is by identity.
 */
public final class ClearHistory extends ImageRemixEvent {
    public static final ClearHistory INSTANCE = new ClearHistory();
}
