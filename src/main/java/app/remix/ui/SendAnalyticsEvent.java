/*
 * Event naming an analytics event to send; two events with the same name text are equal and hash
 * alike through String's equals and hashCode.
 */
package app.remix.ui;

import checks.NullChecks;
import strings.StringOutlines;

public final class SendAnalyticsEvent extends ImageRemixEvent {
    public final String eventName;

    public SendAnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendAnalyticsEvent)) {
            return false;
        }
        SendAnalyticsEvent sendAnalyticsEvent = (SendAnalyticsEvent) other;
        // The comparison is by name content, not by identity, and a PromptUpdated holding the same
        // text fails the instanceof check above.
        if (!NullChecks.areEqual(this.eventName, sendAnalyticsEvent.eventName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.eventName.hashCode();
    }

    @Override
    public final String toString() {
        // The output has the form SendAnalyticsEvent(eventName=<name>).
        return StringOutlines.appendStringAndBuild(new StringBuilder("SendAnalyticsEvent(eventName="), this.eventName, ")");
    }
}
