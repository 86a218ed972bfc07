/*
 * Drives the preference fragment inside SettingsActivity against stored preferences and
 * Robolectric's overlay-permission flag. It covers first launch, the start and stop intents the
 * service switch sends to MyService, and the schedule time pickers. It also covers the first-run
 * and permission dialogs, the overlay settings they open, and the entries that open other screens.
 * The logged helper is shared with the other test classes.
 */
package com.lordania.eyerelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.rating.AnalyticsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private SettingsActivity activity;

    /**
     * Each call builds a new activity and stores it in the field the helpers read; the fragment is
     * the one placed in R.id.settings.
     */
    private PreferenceFragmentCompat launch() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    public static boolean logged(String event, String field) {
        // A line matches when it starts with the event name and a space and contains the field
        // text anywhere, so "location=" matches any location, and "category=result" would also
        // match a longer value that begins the same way.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith(event + " ") && log.msg.contains(field));
    }

    private static void click(Dialog dialog, int which) {
        // Dialogs are either platform or AppCompat AlertDialogs, which share no getButton method,
        // so the cast picks by type. Idling afterwards runs whatever the click posted, such as the
        // next dialog or a started activity.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsThePreferencesAndAsksForNotifications() {
        PreferenceFragmentCompat fragment = launch();
        // With nothing stored, launching writes "1200" as the default for this key.
        assertEquals("1200", prefs.getString("fW2yZ2nE6yT9vZ5b", null));
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // With no qualifier the test locale is en-US, so the location is US.
        assertEquals("US", AnalyticsLogger.location);
        assertEquals(View.GONE, activity.findViewById(R.id.cv_app_killed).getVisibility());
        assertTrue(fragment.findPreference("setupActivity").isVisible());
        // On launch the screen asks for notification permission; with the switch not stored on, it
        // starts no service.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextStartedService());
    }

    @Test
    public void storedSwitchStartsTheServiceAndKilledFlagShowsTheCard() {
        // With the switch stored on, launch starts MyService. SERVICE_KIllED true makes the card
        // visible and is reset to false at once, so the card shows for only that launch; tapping
        // it opens BatteryActivity.
        prefs.edit().putBoolean("kT9jL9sU8qT8fN0s", true).putBoolean("SERVICE_KIllED", true).commit();
        launch();
        assertEquals(MyService.class.getName(), nextStartedService().getComponent().getClassName());
        View card = activity.findViewById(R.id.cv_app_killed);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(prefs.getBoolean("SERVICE_KIllED", true));
        card.performClick();
        assertEquals(BatteryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleTimesShowStoredValueAndStorePickedTime() {
        prefs.edit().putString("timeStart", "10:00 PM").commit();
        PreferenceFragmentCompat fragment = launch();
        // With no end time stored, the end summary shows 7:00 AM.
        assertEquals("7:00 AM", fragment.findPreference("timeEnd").getSummary());
        Preference start = fragment.findPreference("timeStart");
        assertEquals("10:00 PM", start.getSummary());
        start.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens at the stored 10:00 PM, hour 22 in 24-hour form; picking 6:30 and
        // confirming both stores and shows "6:30 AM".
        assertEquals(22, shadowOf(picker).getHourOfDay());
        picker.updateTime(6, 30);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("6:30 AM", prefs.getString("timeStart", null));
        assertEquals("6:30 AM", start.getSummary());
    }

    @Test
    public void serviceSwitchWithOverlayPermissionStartsAndStopsTheService() {
        // With overlay permission the setup entry is hidden. Each switch click sends an intent to
        // MyService: the first without KEY_STOP_SERVICE, the second with it set to true.
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceFragmentCompat fragment = launch();
        assertFalse(fragment.findPreference("setupActivity").isVisible());
        SwitchPreferenceCompat service = fragment.findPreference("kT9jL9sU8qT8fN0s");
        service.performClick();
        assertTrue(service.isChecked());
        Intent started = nextStartedService();
        assertFalse(started.getBooleanExtra("KEY_STOP_SERVICE", false));
        service.performClick();
        assertTrue(nextStartedService().getBooleanExtra("KEY_STOP_SERVICE", false));
    }

    @Test
    public void serviceSwitchWithoutOverlayPermissionShowsTheImageDialog() {
        SwitchPreferenceCompat service = launch().findPreference("kT9jL9sU8qT8fN0s");
        // Without permission the switch stays off, no service starts and a dialog appears. Its
        // positive button opens the overlay settings for this package, and on a second try its
        // negative button opens PermissionsActivity for a result.
        service.performClick();
        assertFalse(service.isChecked());
        assertNull(nextStartedService());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());

        service.performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Read more on the first-run dialog, then App settings on its image dialog. */
    private Intent readMoreToOverlaySettings() {
        // The first positive click is Read more on the first-run dialog, which brings up the image
        // dialog; the second is that dialog's App settings button.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        return settings;
    }

    private void returnFrom(Intent settings) {
        // The result code is always RESULT_CANCELED here, so the outcome depends only on
        // canDrawOverlays set before the call; idling runs the dialog or log posted in response.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunReadMoreThenGrantedHidesSetup() {
        Preference setup = launch().findPreference("setupActivity");
        Intent settings = readMoreToOverlaySettings();
        // Granted on return: the setup entry hides and a dialog shows setup_PermissionGranted.
        ShadowSettings.setCanDrawOverlays(true);
        returnFrom(settings);
        assertFalse(setup.isVisible());
        assertEquals(activity.getString(R.string.setup_PermissionGranted),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void firstRunReadMoreThenRefusedLogsFailure() {
        Preference setup = launch().findPreference("setupActivity");
        // Refused on return: the setup entry stays visible and PermActivityReturn is logged with
        // value=failure.
        returnFrom(readMoreToOverlaySettings());
        assertTrue(setup.isVisible());
        assertTrue(logged("PermActivityReturn", "value=failure"));
    }

    @Test
    public void firstRunLaterLogsAndCloses() {
        launch();
        Dialog first = ShadowDialog.getLatestDialog();
        // Later, the negative button, dismisses the first-run dialog and logs value=later.
        click(first, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(first.isShowing());
        assertTrue(logged("PermDialogStartup", "value=later"));
    }

    @Test
    public void otherEntriesOpenTheirScreens() {
        PreferenceFragmentCompat fragment = launch();
        Preference setup = fragment.findPreference("setupActivity");
        // The setup entry opens PermissionsActivity for a result, and coming back with the
        // permission granted hides the entry.
        setup.performClick();
        Intent permissions = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        ShadowSettings.setCanDrawOverlays(true);
        returnFrom(permissions);
        assertFalse(setup.isVisible());
        fragment.findPreference("baterryObtimizatinActivity").performClick();
        assertEquals(BatteryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.findPreference("translate").performClick();
        assertEquals(TranslateActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
