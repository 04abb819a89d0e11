/*
 * Stateless text event with no fields, reused through the shared INSTANCE.
 */
package app.home.effects;

public final class Save extends TextEvent {
    public static final Save INSTANCE = new Save();
}
