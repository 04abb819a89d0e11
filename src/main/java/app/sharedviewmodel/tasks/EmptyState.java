/*
 * Stateless result event shared through its single instance field.
 */
package app.sharedviewmodel.tasks;

public final class EmptyState extends ResultEvent {

    public static final EmptyState instance = new EmptyState();
}
