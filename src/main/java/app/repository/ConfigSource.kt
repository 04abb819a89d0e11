package app.repository

import app.remoteconfig.RemoteConfigDefaults
import app.remoteconfig.RemoteConfigProvider
import javax.inject.Inject

/** Whether the Genie promotion is switched on in remote config. */
class ConfigSource @Inject constructor() {
    suspend operator fun invoke(): Boolean =
        RemoteConfigProvider.getInstance().getBoolean(RemoteConfigDefaults.GENIE_PROMOTION)
}
