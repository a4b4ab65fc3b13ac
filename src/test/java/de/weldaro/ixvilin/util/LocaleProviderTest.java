package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleProviderTest {

    @Test
    public void languageComesFromThePinnedLocaleResources() {
        Context context = ApplicationProvider.getApplicationContext();
        // ids the code inlines as numbers keep their values (res/values/public.xml)
        assertEquals(0x7f12022b, R.string.language_code);
        assertEquals("de", context.getString(2131886635));
        assertEquals("de", LocaleProvider.getLocale(context).getLanguage());
    }
}
