package app.di

import android.content.Context
import appupdate.UpdateManager
import appupdate.UpdateManagerImpl
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Bindings of the batch tools, paywall and in-app update. */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppUpdateModule {

    @Binds
    abstract fun updateManager(impl: UpdateManagerImpl): UpdateManager

    companion object {
        /**
         * The Play Store is a service this build cannot reach: the app-update library's own
         * stand-in answers, and it says that no update is available.
         */
        @Provides
        @Singleton
        fun appUpdateManager(@ApplicationContext context: Context): AppUpdateManager = FakeAppUpdateManager(context)
    }
}
