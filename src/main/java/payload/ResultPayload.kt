package payload

/** The result screen a stored result opens. */
typealias ResultPayload = app.imagine.result.ScreenMode
