package app.remoteconfig

/**
 * The backend's base URL for the API client. It is the remote config value "base_url" unless
 * setBaseUrl gave another (tests and the start example point it at the local server stand-in).
 */
object ConfigHolder {
    @Volatile
    private var baseUrlOverride: String? = null

    fun baseUrl(): String =
        (baseUrlOverride ?: RemoteConfigProvider.getInstance().getString(RemoteConfigDefaults.BASE_URL)).trimEnd('/')

    /** Points the app at url (e.g. "http://127.0.0.1:41234"); null goes back to the remote config value. */
    fun setBaseUrl(url: String?) {
        baseUrlOverride = url
    }
}
