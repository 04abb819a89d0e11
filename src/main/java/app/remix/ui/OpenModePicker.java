package app.remix.ui;

/**
 * Carries no data; share INSTANCE, since equality falls back to identity.
 */
public final class OpenModelPicker extends ImageRemixEvent {
    public static final OpenModelPicker INSTANCE = new OpenModelPicker();
}
