package app.remix.ui;

/**
 * Carries no data; share INSTANCE, as equality here is by identity.
 */
public final class ClearAllPrompts extends ImageRemixEvent {
    public static final ClearAllPrompts INSTANCE = new ClearAllPrompts();
}
