/*
 * Sends app analytics events to one of two SDKs chosen at construction. The int type decides
 * whether target holds an AppEventsLogger built from the context or the FirebaseAnalytics instance
 * for it. onEvent switches on the same type, casts target back to the matching SDK and logs the
 * event's name with its params bundle. An event whose name is null is dropped without being
 * logged.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.AnalyticsEvent;

import checks.NullChecks;

public final class AnalyticsListener implements Analytics {
    public final int type;
    /**
     * Holds a FirebaseAnalytics or an AppEventsLogger depending on type; onEvent casts it back by
     * that same type value, so the field and type must stay paired.
     */
    public final Object target;

    public AnalyticsListener(Context context, int type) {
        this.type = type;
        // Type 1 wraps the context in an AppEventsLogger. Every other type uses the FirebaseAnalytics singleton,
        // and getInstance must not return null.
        if (type != 1) {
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
    public final void onEvent(AnalyticsEvent event) {
        switch (this.type) {
            case 0: {
                NullChecks.checkNotNullParameter(event, "event");
                String name = event.name;
                // A nameless event is skipped silently instead of being passed to the SDK.
                if (name == null) {
                    return;
                }
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.target;
                Bundle bundle = event.params;
                firebaseAnalytics.logEvent(name, bundle);
                return;
            }
            default: {
                NullChecks.checkNotNullParameter(event, "event");
                String name = event.name;
                if (name == null) {
                    return;
                }
                ((AppEventsLogger) this.target).logEvent(name, event.params);
                return;
            }
        }
    }
}
