/*
 * Builds fresh SentryAndroidOptions and lets SentryOptionsConfigurator fill them in. It then
 * passes a hand-built event through the before-send callback and checks which fields survive.
 */
package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.Device;
import io.sentry.protocol.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The crash reporter is configured by the application (no address set here, so nothing is
 * sent), and every event loses the user's IP address and the device id before it would leave.
 */
@RunWith(RobolectricTestRunner.class)
public class SentryConfigurationTest {

    @Test
    public void eventsAreStrippedOfIpAndDeviceIdBeforeSending() {
        SentryAndroidOptions options = new SentryAndroidOptions();
        new SentryOptionsConfigurator().configure(options);

        assertEquals("", options.getDsn());
        assertFalse(options.isEnableAutoSessionTracking());
        // The before-send hook is the app's SentryEventProcessor, and the rest of the test runs
        // the event through it.
        assertTrue(options.getBeforeSend() instanceof SentryEventProcessor);

        // The event carries both fields to be stripped next to a user id and a device model, so
        // the test can tell the removal of single fields apart from dropping the whole user or
        // device.
        SentryEvent event = new SentryEvent(new IllegalStateException("boom"));
        User user = new User();
        user.setIpAddress("192.0.2.7");
        user.setId("kept");
        event.setUser(user);
        Device device = new Device();
        device.setId("device-1");
        device.setModel("Pixel");
        event.getContexts().setDevice(device);

        SentryEvent sent = options.getBeforeSend().execute(event, new Hint());

        // The processor edits the event in place and returns that same instance, not a copy.
        assertSame(event, sent);
        assertNull(sent.getUser().getIpAddress());
        assertEquals("kept", sent.getUser().getId());
        assertNull(sent.getContexts().getDevice().getId());
        assertEquals("Pixel", sent.getContexts().getDevice().getModel());
    }
}
