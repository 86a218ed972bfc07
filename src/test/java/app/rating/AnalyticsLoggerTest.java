/*
 * Runs under a French-France resource configuration and checks that initLocale derives the country
 * and language from it. It also checks that each of the three logging calls writes an event line
 * carrying the locale plus any category and value given. Lines are matched through
 * SettingsActivityTest.logged, which searches the FirebaseAnalytics log tag.
 */
package app.rating;

import static com.lordania.eyerelax.SettingsActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AnalyticsLoggerTest {
    @Test
    public void eventsCarryTheLocaleAndTheirFields() {
        // initLocale returns the country, "FR" for the fr-rFR qualifier, and leaves the language
        // in a static field that the next assert reads.
        assertEquals("FR", AnalyticsLogger.initLocale(RuntimeEnvironment.getApplication()));
        assertEquals("fr", AnalyticsLogger.language);
        AnalyticsLogger.logEvent("Plain");
        AnalyticsLogger.logEventWithCategory("WithCategory", "Setting");
        AnalyticsLogger.logEventWithValue("WithValue", "result", "success");
        assertTrue(logged("Plain", "location=FR") && logged("Plain", "language=fr"));
        assertTrue(logged("WithCategory", "category=Setting") && logged("WithCategory", "location=FR"));
        assertTrue(logged("WithValue", "category=result") && logged("WithValue", "value=success"));
    }
}
