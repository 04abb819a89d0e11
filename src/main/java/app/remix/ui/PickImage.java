package app.remix.ui;

/**
 * Carries no data; reuse INSTANCE, since equality is identity-based here.
 */
public final class NavigateBack extends ImageRemixEvent {
    public static final NavigateBack INSTANCE = new NavigateBack();
}
