/*
 * A Runnable that only logs a "later" result for the startup permission dialog. The fragment
 * passed to the constructor is not kept.
 */
package app.breaks;

import app.rating.AnalyticsLogger;

import com.lordania.eyerelax.SettingsActivity;

public class LaterClickListener implements Runnable {

    public LaterClickListener(SettingsActivity.SettingsFragment fragment) {
    }

    @Override
    public void run() {
        AnalyticsLogger.logEventWithValue("PermDialogStartup", "result", "later");
    }
}
