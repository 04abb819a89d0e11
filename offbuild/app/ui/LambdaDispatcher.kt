// Moved out of the build: app/ui/LambdaDispatcher.kt indices 17 (Facebook Login internals) and 21-23 (Accompanist permission internals), cut unchanged with their imports.
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.facebook.login.LoginClient
import com.facebook.login.p_2
import sdk.SdkChecks

  /**
   * Index 21 stores the launcher in the permission state and returns b_2 built from that state as
   * the effect result. Every other index adds the observer to the lifecycle and returns h_2 built
   * from the same lifecycle and observer.
   */
  fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
    when (index) {
      21 -> {
        val permissionState = arg1 as com.google.accompanist.permissions.a_2
        permissionState.e = arg2 as ManagedActivityResultLauncher<String, Boolean>
        com.google.accompanist.permissions.b_2(permissionState)
      }
      else -> {
        val lifecycle = arg1 as Lifecycle
        val observer = arg2 as LifecycleEventObserver
        lifecycle.addObserver(observer)
        com.google.accompanist.permissions.h_2(lifecycle, observer)
      }
    }
      17 -> {
        val result = value as ActivityResult
        // Android defines -1 as Activity.RESULT_OK. Only then is the result passed to the login
        // client, after ensureInitialized, with q_2.i as the request code. Any other result code
        // finishes the FragmentActivity in arg2.
        if (result.resultCode == -1) {
          val client: LoginClient = (arg1 as p_2).d()
          SdkChecks.ensureInitialized()
          client.k(com.facebook.q_2.i + 0, result.resultCode, result.data)
        } else {
          (arg2 as FragmentActivity).finish()
        }
        Unit
      }
      /**
       * Indices 21 and 23 forward to the DisposableEffectScope overload, and 22 to the Boolean
       * overload. value must have the matching type, or the cast throws.
       */
      21 -> invoke(value as DisposableEffectScope)
      22 -> invoke(value as Boolean)
      23 -> invoke(value as DisposableEffectScope)
      22 -> {
        // Re-reads the permission status through permissionState.a() and publishes it in d.value.
        // Only then is flag passed to the callback in arg2.
        val permissionState = arg1 as com.google.accompanist.permissions.a_2
        val status: com.google.accompanist.permissions.g_2 = permissionState.a()
        permissionState.d.value = status
        (arg2 as (Boolean) -> Unit).invoke(flag)
      }
