package errors

/** The backend answered HTTP 401: the request's credentials were refused. */
class UnauthorizedException(message: String = "Unauthorized") : Exception(message)

/** The backend answered HTTP 406: it will not serve this request (e.g. a banned text). */
class NotAcceptableException(message: String = "Not acceptable") : Exception(message)
