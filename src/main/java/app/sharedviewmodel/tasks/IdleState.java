/*
 * Stateless result event shared through its single instance field.
 */
package app.sharedviewmodel.tasks;

public final class IdleState extends ResultEvent {

    public static final IdleState instance = new IdleState();
}
