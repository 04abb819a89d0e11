/*
 * Text event asking for an analytics event to be sent under the given name. The name must be
 * non-null and alone defines equality, hash and printed form.
 */
package app.home.effects;

import textutil.TextHelper;

import checks.NullChecks;

public final class SendAnalyticsEvent extends TextEvent {
    public final String eventName;

    public SendAnalyticsEvent(String eventName) {
        super();
        // The null check here is what lets hashCode call eventName.hashCode() without a guard.
        NullChecks.checkNotNullParameter(eventName, "eventName");
        this.eventName = eventName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendAnalyticsEvent)) {
            return false;
        }
        return NullChecks.areEqual(this.eventName, ((SendAnalyticsEvent) obj).eventName);
    }

    public final int hashCode() {
        return this.eventName.hashCode();
    }

    public final String toString() {
        return TextHelper.appendString(new StringBuilder("SendAnalyticsEvent(eventName="), this.eventName, ")");
    }
}
