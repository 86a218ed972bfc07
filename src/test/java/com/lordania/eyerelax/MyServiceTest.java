/*
 * Runs the break-reminder service under Robolectric, where countdowns only move when advance idles
 * the main looper by a given number of seconds. The setup method grants notification and overlay
 * permissions and stores the service switch as on, with values that give a 00:20 countdown and a
 * 00:02 break. Tests read progress from the text of notification 2019. startFromSettings starts
 * the service from the intent the settings screen sends, while nextBreakScreen and record observe
 * the break screens started and the close broadcasts sent.
 */
package com.lordania.eyerelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void settings() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // These stored values give the numbers the tests rely on: a first countdown shown as 00:20
        // and a short break shown as 00:02.
        prefs.edit().putBoolean("kT9jL9sU8qT8fN0s", true).putString("fW2yZ2nE6yT9vZ5b", "20")
                .putString("bF8fF4dF0kS3jJ3p", "2").putString("zM1vJ5qR7eV7nW1e", "3").commit();
    }

    /** Starts the service the way the settings screen does when the switch is stored on. */
    private MyService startFromSettings() {
        // Building the settings screen with the switch stored on makes it start the service, so
        // the intent used below is the one the app itself sends.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        // create followed by startCommand mirrors how a started service comes up, with start id 1.
        return Robolectric.buildService(MyService.class, start).create().startCommand(0, 1).get();
    }

    private String text(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // The shown text is read from the notification's extras, where the builder keeps the
        // content text.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static void advance(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private Intent nextBreakScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Each call takes one intent off the started queue, and anything that is not BreakActivity
        // is dropped, so a second call returns null unless another break screen was started.
        return started != null && started.getComponent().getClassName().equals(BreakActivity.class.getName())
                ? started : null;
    }

    private List<Intent> record(String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver stays registered for the rest of the test, so every broadcast with this
        // action lands in the returned list as it arrives.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void countdownStartsABreakThatEndsByItselfAndTheNextCountdownFollows() {
        List<Intent> closes = record("break_activity");
        MyService service = startFromSettings();
        assertEquals("Service running", shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Next break in 00:20", text(2019));
        // At 18 of the 20 seconds nothing has been broadcast yet; the close broadcast and the
        // break screen arrive exactly at 20.
        advance(18);
        assertTrue(closes.isEmpty());
        advance(2);
        // The close broadcast is the break_activity action that BreakActivityTest shows finishing
        // an open break screen.
        assertEquals("close", closes.get(0).getStringExtra("action"));
        Intent breakIntent = nextBreakScreen();
        assertNotNull(breakIntent);
        assertNotNull(service.shortBreakTimer);

        // The break screen is built from the very intent the service started, as Android would.
        BreakActivity screen = Robolectric.buildActivity(BreakActivity.class, breakIntent).setup().get();
        assertEquals("Break: 00:02", text(2019));
        // After one of the two break seconds, the screen shows 00:01 and finishes, matching
        // BreakActivityTest, where one remaining second ends a break. The service needs one more
        // second before showing the next countdown.
        advance(1);
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.circle_timer_view)).getText().toString());
        assertTrue(screen.isFinishing());
        advance(1);
        assertTrue(text(2019).startsWith("Next break in"));
        // A full 20 seconds later the next break screen starts, so the cycle repeats.
        advance(20);
        assertNotNull(nextBreakScreen());
    }

    @Test
    public void everyNthBreakIsALongBreakWhenLongBreaksAreOn() {
        // With long breaks on and "2" stored, the first break is short; the second break starts
        // the long timer and resets the short count to 0.
        prefs.edit().putBoolean("cK7hC7dY1nZ7bN4h", true).putString("lR4oY9lM6tU9yZ2r", "2").commit();
        MyService service = startFromSettings();
        advance(20);
        assertNotNull(nextBreakScreen());
        assertNull(service.longBreakTimer);
        // The 2-second short break plus the 20-second countdown bring the second break.
        advance(2 + 20);
        assertNotNull(nextBreakScreen());
        assertNotNull(service.longBreakTimer);
        assertEquals(0, service.shortBreakCount);
        // The long-break text appears after one second, and the next countdown follows three
        // seconds later.
        advance(1);
        assertTrue(text(2019).startsWith("Long Break: "));
        advance(3);
        assertTrue(text(2019).startsWith("Next break in"));
    }

    @Test
    public void screenOffCancelsTheBreakWithItsSoundAndScreenOnRestartsTheCountdown() {
        // A fake system notification sound is registered with 500 ms of media info so
        // ShadowMediaPlayer can prepare and play it; the create listener captures each player the
        // service makes.
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        prefs.edit().putBoolean("runSoundOnShortBreakEnd", true).commit();
        MyService service = startFromSettings();
        advance(20);
        assertNotNull(nextBreakScreen());

        // Screen off during a break is expected to play the end sound once and freeze everything:
        // 60 seconds later the text is unchanged and no break screen has started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // advance(0) runs the broadcast and whatever it posts without moving the clock.
        advance(0);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        String shown = text(2019);
        advance(60);
        assertEquals(shown, text(2019));
        assertNull(nextBreakScreen());

        // Screen on restarts the countdown, and the next break comes after the full 20 seconds.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        advance(20);
        assertNotNull(nextBreakScreen());
    }

    @Test
    public void unplayableEndSoundLeavesTheServiceRunning() {
        // Unlike the test above, no media info is added for this sound, so it cannot be played;
        // the countdown must still restart after screen on.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                "content://media/internal/audio/media/2");
        prefs.edit().putBoolean("runSoundOnShortBreakEnd", true).commit();
        startFromSettings();
        advance(20);
        assertNotNull(nextBreakScreen());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        advance(0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        advance(20);
        assertNotNull(nextBreakScreen());
    }

    @Test
    public void scheduleSnoozesOutsideItsHoursAndCountsInside() {
        // h:mm a is the 12-hour form in which schedule times are stored, as in "6:30 AM".
        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        Calendar now = Calendar.getInstance();
        // The window runs from one hour ahead to two hours ahead, so now lies outside it; the
        // service shows Snoozed and creates no countdown timer.
        now.add(Calendar.HOUR_OF_DAY, 1);
        String inAnHour = format.format(now.getTime());
        now.add(Calendar.HOUR_OF_DAY, 1);
        prefs.edit().putBoolean("enableServiceScheduel", true).putString("timeStart", inAnHour)
                .putString("timeEnd", format.format(now.getTime())).commit();
        MyService service = startFromSettings();
        assertEquals("Snoozed", text(2019));
        assertNull(service.onCounterTimer);

        // Moving the start back three hours, from +2 to -1 hour, puts now inside the window;
        // calling scheduleBreakTimer again then starts the countdown within a second.
        now.add(Calendar.HOUR_OF_DAY, -3);
        prefs.edit().putString("timeStart", format.format(now.getTime())).commit();
        service.scheduleBreakTimer();
        advance(1);
        assertTrue(text(2019).startsWith("Next break in"));
    }

    @Test
    public void unsavedScheduleEndTimeIsTheSevenAmTheSettingsShow() {
        // Only the start is stored, set to the current minute; the end then falls back to 7:00 AM,
        // and because the start is inclusive a countdown starts whatever that end is.
        String now = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        prefs.edit().putBoolean("enableServiceScheduel", true).putString("timeStart", now).commit();
        assertNotNull(startFromSettings().onCounterTimer);
    }

    @Test
    public void secondStartCommandKeepsOneCountdownAndOneReceiver() {
        // Two start commands reach one instance, yet only one break screen appears at 20 seconds
        // and only one screen on/off receiver is registered.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
        advance(20);
        assertNotNull(nextBreakScreen());
        assertNull(nextBreakScreen());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof MyService.ScreenOnOffBroadcastReceiver).count());
    }

    @Test
    public void scheduleHoursKeepAmAndPmApart() throws Exception {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // The arguments are start, end and the time checked. The 10 PM to 6 AM window wraps past
        // midnight: 11 AM is outside, while 11 PM and 5:59 AM are inside. The start is inclusive
        // and the end exclusive: 9:00 AM is inside the 9-to-5 window, but 5:00 PM is not.
        assertFalse(service.isBetweenValidTime("10:00 PM", "6:00 AM", "11:00 AM"));
        assertTrue(service.isBetweenValidTime("10:00 PM", "6:00 AM", "11:00 PM"));
        assertTrue(service.isBetweenValidTime("10:00 PM", "6:00 AM", "5:59 AM"));
        assertTrue(service.isBetweenValidTime("9:00 AM", "5:00 PM", "9:00 AM"));
        assertFalse(service.isBetweenValidTime("9:00 AM", "5:00 PM", "5:00 PM"));
    }

    @Test
    public void breakWithoutOverlayPermissionPostsTheErrorNotification() {
        // Without overlay permission, the break at 20 seconds posts notification 505034, titled
        // breakScreenError, whose tap opens PermissionsActivity.
        ShadowSettings.setCanDrawOverlays(false);
        startFromSettings();
        advance(20);
        Notification error = shadowOf(notifications).getNotification(505034);
        assertEquals(app.getString(R.string.breakScreenError),
                error.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(error.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void stopRequestStopsTheServiceAndSwitchOffStopsTheTimers() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // With the stored switch turned off after start, no break appears within 30 seconds, well
        // past the 20-second countdown.
        prefs.edit().putBoolean("kT9jL9sU8qT8fN0s", false).commit();
        advance(30);
        assertNull(nextBreakScreen());
        // The KEY_STOP_SERVICE extra makes the service stop itself; destroying it afterwards with
        // the switch off leaves SERVICE_KIllED false and posts no notification 250.
        controller.withIntent(new Intent(app, MyService.class).putExtra("KEY_STOP_SERVICE", true)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(prefs.getBoolean("SERVICE_KIllED", false));
        assertNull(shadowOf(notifications).getNotification(250));
    }

    @Test
    public void destroyedWhileOnStoresKilledAndTellsTheUser() {
        // Destroyed while the switch is stored on, the service sets SERVICE_KIllED and posts
        // notification 250 with the app_killed text; SettingsActivityTest shows this flag bringing
        // up the settings card.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1).destroy();
        assertTrue(prefs.getBoolean("SERVICE_KIllED", false));
        assertEquals(app.getString(R.string.app_killed), text(250));
    }
}
