/*
 * Under the de resource qualifier, checks that the language code string and the locale built from
 * it both read de. Also checks that no string resource is just its own key spelled out. The second
 * test walks every field of R.string by reflection, so it covers new strings without changes.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class LocaleProviderTest {

    @Test
    public void languageComesFromThePinnedLocaleResources() {
        Context context = ApplicationProvider.getApplicationContext();
        // ids the code inlines as numbers keep their values (res/values/public.xml)
        assertEquals(0x7f12022b, R.string.language_code);
        // 2131886635 is the decimal form of 0x7f12022b, so this reads the same string that code
        // using the inlined number gets.
        assertEquals("de", context.getString(2131886635));
        assertEquals("de", LocaleProvider.getLocale(context).getLanguage());
    }

    /** No text reads as its key of several words turned into words, "Action ok". */
    @Test
    public void noTextIsItsKeyName() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        for (java.lang.reflect.Field key : R.string.class.getFields()) {
            // Camel case is split first: actionOk becomes action_Ok, and words then reads
            // Action_ok.
            String name = key.getName().replaceAll("([a-z])([A-Z])", "$1_$2");
            String words = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            // Placeholders such as %s or %1$d are removed, so a text with arguments is compared by
            // its words alone.
            String text = context.getString(key.getInt(null)).replaceAll("%(\\d\\$)?[sd]", "");
            // Keys of one word are skipped, since such a text may rightly equal its key. Spaces
            // and punctuation are ignored but case is not, so Action OK passes against actionOk.
            assertTrue(name, !name.contains("_") || !letters(words).equals(letters(text)));
        }
    }

    private static String letters(String s) {
        return s.replaceAll("[^A-Za-z0-9äöüß]", "");
    }
}
