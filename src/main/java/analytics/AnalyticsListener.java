package analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.AnalyticsEvent;

import checks.NullChecks;

/**
 * Sends events to one of two sinks, chosen by type when the listener is built.
 */
public final class AnalyticsListener implements Analytics {
    public final int type;
    public final Object target;

    public AnalyticsListener(Context context, int i) {
        this.type = i;
        // Type 1 wraps the context in an AppEventsLogger. Every other type uses the FirebaseAnalytics singleton,
        // and getInstance must not return null.
        if (i != 1) {
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            NullChecks.checkNotNullExpressionValue(instance, "getInstance(context)");
            this.target = instance;
        } else {
            this.target = AppEventsLogger.newLogger(context);
        }
    }

    /**
     * Type 0 takes the Firebase branch and every other type takes the AppEventsLogger branch.
     */
    @Override // analytics.Analytics
    public final void onEvent(AnalyticsEvent analyticsEvent4) {
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                NullChecks.checkNotNullParameter(analyticsEvent4, "event");
                String str2 = analyticsEvent4.name;
                // An event with a null name is dropped silently, and its params are never sent.
                if (str2 == null) {
                    return;
                }
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) obj2;
                Bundle bundle = analyticsEvent4.params;
                // The params bundle is passed as is and may be null.
                firebaseAnalytics.logEvent(str2, bundle);
                return;
            default:
                NullChecks.checkNotNullParameter(analyticsEvent4, "event");
                String str3 = analyticsEvent4.name;
                if (str3 == null) {
                    return;
                }
                ((AppEventsLogger) obj2).logEvent(str3, analyticsEvent4.params);
                return;
        }
    }
}
