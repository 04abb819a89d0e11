/*
 * Stateless text event with no fields, reused through the shared INSTANCE.
 */
package app.home.effects;

public final class Randomize extends TextEvent {
    public static final Randomize INSTANCE = new Randomize();
}
