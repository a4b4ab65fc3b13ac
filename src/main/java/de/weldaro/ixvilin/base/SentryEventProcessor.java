/*
 * Sentry before-send hook; the event DwdApplication.filterSentryEvent returns is sent, and null
 * drops it.
 */
package de.weldaro.ixvilin.base;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;

public final class SentryEventProcessor implements SentryOptions.BeforeSendCallback {
    @Override
    public final SentryEvent execute(SentryEvent event, Hint hint) {
        return DwdApplication.filterSentryEvent(event, hint);
    }
}
