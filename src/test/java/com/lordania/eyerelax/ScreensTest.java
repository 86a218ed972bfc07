/*
 * Checks the smaller screens opened from settings. PermissionsActivity's button asks the system
 * overlay-permission settings for a result and, on return, logs whether the permission is now
 * granted. The battery and translate screens are checked by the text of their first content view.
 * initLocale runs first so that logged events carry a location.
 */
package com.lordania.eyerelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import app.rating.AnalyticsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void openedFromTheSettingsScreen() {
        AnalyticsLogger.initLocale(RuntimeEnvironment.getApplication());
    }

    @Test
    public void permissionsButtonOpensOverlaySettingsAndResultIsLogged() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        activity.btnAppSetting(null);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // 501 is the request code the result comes back with; the package: URI takes the user
        // straight to this app's entry.
        assertEquals(501, sent.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, sent.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), sent.intent.getData());

        // Both results use RESULT_CANCELED, and the logged value follows the permission itself:
        // failure while overlays are refused, success once canDrawOverlays is true.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(SettingsActivityTest.logged("SettingReturn", "value=failure"));
        assertFalse(SettingsActivityTest.logged("SettingReturn", "value=success"));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(SettingsActivityTest.logged("SettingReturn", "value=success"));
    }

    private static String shownText(Class<? extends Activity> screen) {
        // The first child of android.R.id.content is cast to TextView, so this throws
        // ClassCastException for any layout whose root is not a TextView.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void batteryAndTranslateScreensShowTheirLayouts() {
        assertTrue(shownText(BatteryActivity.class).contains("battery optimization"));
        // Opening the battery screen logs OpenActivity with category Battery.
        assertTrue(SettingsActivityTest.logged("OpenActivity", "category=Battery"));
        assertTrue(shownText(TranslateActivity.class).contains("translate"));
    }
}
