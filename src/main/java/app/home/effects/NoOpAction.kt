package app.home.effects

/**
 * Simple no-operation lambda.
 */
object NoOpAction : () -> Unit {
    /**
     * One shared instance, so every use passes the same reference.
     */
    override fun invoke() {
        // Intentionally empty
    }
}
