/*
 * Stateless settings event; senders reuse the shared INSTANCE.
 */
package app.home.effects;

public final class Cancel extends SettingsEvent {
    public static final Cancel INSTANCE = new Cancel();
}
