package requests

/**
 * The request-header builder translateRequest uses: app.ui.LambdaDispatcher index 7 (bearer token
 * and premium headers).
 */
typealias HeaderDispatcher = app.ui.LambdaDispatcher
