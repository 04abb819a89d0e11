package app.home.effects

/**
 * Simple empty lambda.
 */
object EmptyAction : () -> Unit {
    /**
     * One shared instance, so every caller gets the same reference.
     */
    override fun invoke() {
        // Intentionally empty
    }
}
