package appupdate

import android.app.Activity
import android.content.Context
import app.ui.LambdaDispatcher
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import javax.inject.Inject
import javax.inject.Singleton

/** The store's answer about an update; [availability] is Play's UpdateAvailability (2 = available). */
class UpdateInfo(val appUpdateInfo: AppUpdateInfo) {
    val availability: Int get() = appUpdateInfo.updateAvailability()
}

/** In-app update: asks the store whether a newer version exists. */
interface UpdateManager {
    /** Asks the store; an available update is started from the activity of [context]. */
    fun checkForUpdate(context: Context)
}

/** In-app update through Play's AppUpdateManager. */
@Singleton
class UpdateManagerImpl @Inject constructor(
    private val appUpdateManager: AppUpdateManager,
) : UpdateManager {

    override fun checkForUpdate(context: Context) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            LambdaDispatcher(6, this, context).invoke(UpdateInfo(info))
        }
    }

    /** Starts the immediate (full-screen) update flow. */
    fun startUpdate(info: UpdateInfo, activity: Activity) {
        appUpdateManager.startUpdateFlow(info.appUpdateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
    }
}
