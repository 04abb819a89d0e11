/*
 * Stateless text event with no fields, reused through the shared INSTANCE.
 */
package app.home.effects;

public final class Dismiss extends TextEvent {
    public static final Dismiss INSTANCE = new Dismiss();
}
