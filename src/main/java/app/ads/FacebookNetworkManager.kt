package app.ads

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Facebook Audience Network side of the ads. The screens pass it to the rewarded-ad shower,
 * which serves no Facebook ad (the network is not served here).
 */
@Singleton
class FacebookNetworkManager @Inject constructor()
