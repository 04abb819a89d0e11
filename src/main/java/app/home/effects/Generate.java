/*
 * Stateless settings event with no fields, reused through the shared INSTANCE.
 */
package app.home.effects;

public final class Generate extends SettingsEvent {
    public static final Generate INSTANCE = new Generate();
}
