/*
 * Stateless result event shared through its single instance field.
 */
package app.sharedviewmodel.tasks;

public final class LoadingState extends ResultEvent {

    public static final LoadingState instance = new LoadingState();
}
