package navevents

/** The batch result is done: its caller leaves the result screen. */
object ResultNavigation
