/*
 * Stateless text event with no fields, reused through the shared INSTANCE.
 */
package app.home.effects;

public final class Undo extends TextEvent {
    public static final Undo INSTANCE = new Undo();
}
