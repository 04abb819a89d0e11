package app.imagine.result

/** The advanced settings sheet's names for the result callbacks (see ResultActionLambda, ResultActionDispatcher). */
typealias ResultCallback = ResultActionLambda
typealias ResultHandler = ResultActionLambda
typealias ResultAction = ResultActionDispatcher
