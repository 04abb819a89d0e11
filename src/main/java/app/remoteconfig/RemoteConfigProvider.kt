package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Remote config values by key, with the app's defaults (RemoteConfigDefaults) in place until a
 * fetch replaces them. One instance for the app; the files reach it as getInstance() under
 * several names (kd/config RemoteConfigProvider, config.RemoteConfig).
 */
class RemoteConfigProvider private constructor(private val remote: FirebaseRemoteConfig) {
    fun getString(key: String): String = remote.getString(key)

    fun getLong(key: String): Long = remote.getLong(key)

    fun getDouble(key: String): Double = remote.getDouble(key)

    fun getBoolean(key: String): Boolean = remote.getBoolean(key)

    /** Fetches the latest values and activates them; true when new values were activated. */
    suspend fun fetchAndActivate(): Boolean = suspendCancellableCoroutine { continuation ->
        // Run the listener on the completing thread: the main looper may be the one waiting here.
        remote.fetchAndActivate().addOnCompleteListener(Executor { it.run() }, OnCompleteListener { task ->
            continuation.resume(task.isSuccessful && task.result == true)
        })
    }

    companion object {
        private val shared: RemoteConfigProvider by lazy {
            val remote = FirebaseRemoteConfig.getInstance()
            remote.setDefaultsAsync(RemoteConfigDefaults.values)
            RemoteConfigProvider(remote)
        }

        @JvmStatic
        fun getInstance(): RemoteConfigProvider = shared
    }
}
