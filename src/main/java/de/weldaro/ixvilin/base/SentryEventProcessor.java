package de.weldaro.ixvilin.base;

import io.sentry.G_2;
import io.sentry.I2_2;
import io.sentry.SentryOptions;

/**
 * Event hook; DwdApplication decides whether and how the event is sent.
 */
public final class SentryEventProcessor implements SentryOptions.c_2 {
    @Override
    public final I2_2 a(I2_2 event, G_2 hint) {
        return DwdApplication.filterSentryEvent(event, hint);
    }
}
