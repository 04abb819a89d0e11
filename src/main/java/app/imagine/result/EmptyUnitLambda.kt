package app.imagine.result

// Callback that does nothing
class EmptyUnitLambda : () -> Unit {
    // No-op implementation for empty callback
    override fun invoke() {
    }
}
