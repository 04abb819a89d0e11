package analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.l_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.zzef;
import com.google.firebase.analytics.FirebaseAnalytics;

import events.AnalyticsEvent4;

import tracking.Analytics;

import checks.NullChecks;

/**
 * Sends events to one of two sinks, chosen by type when the listener is built.
 */
public final class AnalyticsListener implements Analytics {
    public final int type;
    public final Object target;

    public AnalyticsListener(Context context, int i) {
        this.type = i;
        // Type 1 wraps the context in l_2. Every other type uses the FirebaseAnalytics singleton,
        // and getInstance must not return null.
        if (i != 1) {
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            NullChecks.checkNotNullExpressionValue(instance, "getInstance(context)");
            this.target = instance;
        } else {
            this.target = new l_2(context);
        }
    }

    /**
     * Type 0 takes the Firebase branch and every other type takes the l_2 branch.
     */
    @Override // tracking.Analytics
    public final void onEvent(AnalyticsEvent4 analyticsEvent4) {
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
                zzef zzefVar = firebaseAnalytics.a;
                zzefVar.getClass();
                // The params bundle is passed as is and may be null.
                zzefVar.b(new o_2(zzefVar, null, str2, bundle, false));
                return;
            default:
                NullChecks.checkNotNullParameter(analyticsEvent4, "event");
                String str3 = analyticsEvent4.name;
                if (str3 == null) {
                    return;
                }
                ((l_2) obj2).a.d(analyticsEvent4.params, str3);
                return;
        }
    }
}
