package paywall

/** Which paywall a locked result action opens. */
sealed class Paywall

/** The subscription paywall for a premium action of the results (remove ads, generate more, ...). */
object ResultPaywall : Paywall()

/** The paywall for a result feature that stays locked for free users (a locked save format, ...). */
object LockedResultPaywall : Paywall()
