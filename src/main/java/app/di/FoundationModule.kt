/*
 * A Hilt module in the singleton component: every Analytics injection receives AppAnalytics, and
 * one RewardedAdManager is built from the application context and the SubscriptionListener.
 */
package app.di

import analytics.Analytics
import analytics.AppAnalytics
import android.content.Context
import app.ads.RewardedAdManager
import billing.SubscriptionListener
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Bindings for the foundation classes: the analytics sink and the Google rewarded-ad manager. */
@Module
@InstallIn(SingletonComponent::class)
abstract class FoundationModule {
    @Binds
    abstract fun bindAnalytics(analytics: AppAnalytics): Analytics

    companion object {
        @Provides
        @Singleton
        fun provideRewardedAdManager(
            @ApplicationContext context: Context,
            subscription: SubscriptionListener
        ): RewardedAdManager = RewardedAdManager(context, subscription)
    }
}
