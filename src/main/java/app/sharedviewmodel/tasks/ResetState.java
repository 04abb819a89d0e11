/*
 * Stateless result event shared through its single instance field.
 */
package app.sharedviewmodel.tasks;

public final class ResetState extends ResultEvent {

    public static final ResetState instance = new ResetState();
}
