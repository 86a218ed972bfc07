/*
 * Drives the break screen through the broadcasts it listens for instead of real timers. The
 * remaining helper sends breakRemainingSec with the seconds left and idles the looper so the
 * screen handles it. The tests cover back being refused until the countdown ends, the skip button
 * and the close broadcast. They also cover the finished-break count kept in runAppCountPref, which
 * from the fourth finished break leads to the store page.
 */
package com.lordania.eyerelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.rating.AnalyticsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BreakActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<BreakActivity> controller;
    private BreakActivity screen;

    @Before
    public void open() {
        // initLocale fills the static locale fields that logged events carry.
        AnalyticsLogger.initLocale(app);
        controller = Robolectric.buildActivity(BreakActivity.class).setup();
        screen = controller.get();
    }

    private void remaining(long seconds) {
        app.sendBroadcast(new Intent("breakRemainingSec").putExtra("remainingSec", seconds));
        // Broadcasts are delivered on the main looper, so without idling the screen would not yet
        // have seen the value.
        ShadowLooper.idleMainLooper();
    }

    private int breaksDone() {
        return app.getSharedPreferences("runAppCountPref", Context.MODE_PRIVATE).getInt("breakDoneForRating", 0);
    }

    @Test
    public void showsTheSecondsAndRefusesBackUntilZero() {
        // Back pressed before any time has arrived only shows the completeBreak toast.
        screen.onBackPressed();
        assertEquals(app.getString(R.string.completeBreak), ShadowToast.getTextOfLatestToast());
        remaining(5);
        assertEquals("00:05", ((TextView) screen.findViewById(R.id.circle_timer_view)).getText().toString());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Zero seconds lets back finish the screen but does not count as a finished break; the
        // count stays 0, unlike the one-second case below.
        remaining(0);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(0, breaksDone());
    }

    @Test
    public void skipAndCloseBroadcastCloseTheScreen() {
        screen.btnSkip(null);
        assertTrue(screen.isFinishing());
        // A second screen is opened after the first has finished, showing that the close broadcast
        // reaches whichever screen is open.
        BreakActivity next = Robolectric.buildActivity(BreakActivity.class).setup().get();
        app.sendBroadcast(new Intent("break_activity").putExtra("action", "close"));
        ShadowLooper.idleMainLooper();
        assertTrue(next.isFinishing());
    }

    @Test
    public void lastSecondClosesCountsTheBreakAndFromTheFourthAsksForRating() {
        // One remaining second is treated as the end: the screen finishes, the stored count goes
        // from 0 to 1, and no activity is started because the count is below four.
        remaining(1);
        assertTrue(screen.isFinishing());
        assertEquals(1, breaksDone());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The first screen is destroyed before the next broadcast, so the remaining(1) below is
        // meant for the new screen alone.
        controller.destroy();

        // Seeding the count at 3 makes the next finished break the fourth: 3 + 1 = 4, and at that
        // count the market: store page opens.
        app.getSharedPreferences("runAppCountPref", Context.MODE_PRIVATE).edit().putInt("breakDoneForRating", 3).commit();
        BreakActivity fourth = Robolectric.buildActivity(BreakActivity.class).setup().get();
        remaining(1);
        assertEquals(4, breaksDone());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(fourth).getNextStartedActivity().getDataString());
    }
}
