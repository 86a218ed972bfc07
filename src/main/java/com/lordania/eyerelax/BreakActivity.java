/*
 * Shows a full-screen break countdown. On creation it logs the start, passes itself to
 * BreakCloser.open, and registers two receivers. The first handles remaining-seconds broadcasts
 * that drive the circular timer; the second is a BreakBroadcastReceiver listening for the close
 * broadcast. When the countdown reaches one second, the activity finishes, adds one to a
 * completed-break counter in shared preferences, and from a threshold on requests a rating. Back
 * presses are refused while time remains. Skip, or back once time is up, goes through
 * BreakCloser.close(), and onDestroy unregisters both receivers.
 */
package com.lordania.eyerelax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.breaks.BreakBroadcastReceiver;
import app.rating.AnalyticsLogger;
import androidx.appcompat.app.AppCompatActivity;

import net.crosp.libs.android.circletimeview.CircleTimeView;

public class BreakActivity extends AppCompatActivity {


    /**
     * Stays null until the first broadcast arrives. onBackPressed treats null the same as time
     * still remaining.
     */
    public Long remainingSeconds;
    public BroadcastReceiver remainingReceiver;
    public BroadcastReceiver closeReceiver;


    public void btnSkip(View view) {
        AnalyticsLogger.logEventWithCategory("BreakActivity", "Skipped");
        AnalyticsLogger.logEvent("EndBreak");
        BreakCloser.close();
    }

    @Override
    public void onBackPressed() {
        // For example, 12 seconds left shows the toast and keeps the break, while 0 lets it close.
        if (remainingSeconds == null || remainingSeconds > 0) {
            Toast.makeText(BreakActivity.this, R.string.completeBreak, Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logEventWithCategory("BreakActivity", "BackPressedIgnored");
        } else {
            BreakCloser.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break);
        AnalyticsLogger.logEventWithCategory("OpenActivity", "Break");
        AnalyticsLogger.logEventWithCategory("BreakActivity", "StartBreak");
        AnalyticsLogger.logEvent("StartBreak");
        BreakCloser.open(this);

        CircleTimeView circleTimeView = findViewById(R.id.circle_timer_view);

        remainingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra reads as 0 seconds.
                remainingSeconds = intent.getLongExtra("remainingSec", 0);
                circleTimeView.setCurrentTime(remainingSeconds);
                // Only the exact value 1 completes the break here. A sequence of broadcasts that
                // never sends 1 leaves this branch unreached.
                if (remainingSeconds == 1){
                    BreakActivity activity = BreakActivity.this;

                    activity.finish();


                    // increase runAppCount
                    SharedPreferences.Editor editor1 = activity.getSharedPreferences("runAppCountPref", MODE_PRIVATE).edit();
                    SharedPreferences runAppCountPref = activity.getSharedPreferences("runAppCountPref", MODE_PRIVATE);
                    // Reads the current count and writes it plus one; a stored 2 becomes 3.
                    // apply() updates the in-memory preferences at once, so the read just below
                    // already sees the new value.
                    editor1.putInt("breakDoneForRating", runAppCountPref.getInt("breakDoneForRating", 0) + 1);
                    editor1.apply(); // this will save runCount

                    int runCount = runAppCountPref.getInt("breakDoneForRating", 0);

                    Log.d("***_Rating", "getAndIncreaseRunCount: " + runCount);

                    // Defaults to 3 when nothing is stored. With that default, the first two
                    // completed breaks only log NotYetDew.
                    int reminderTriger = activity.getSharedPreferences("runAppCountPref", MODE_PRIVATE).getInt("reminderTriger", 3);

                    // From the trigger count on, each completed break asks for the rating.
                    if (runCount < reminderTriger) {
                        AnalyticsLogger.logEventWithCategory("RatingRun", "NotYetDew");
                    }else {

                        // check if rating needed to show
                        AnalyticsLogger.logEventWithCategory("RatingRun", "TryShowDialog");

                        c.b.a.c.RatingFlow.request(activity);
                    }

                    Log.d("***_BreakActivity", "onReceive: Rating Run");



                }
            }
        };

        // Each receiver is registered once per onCreate, matching the single unregister of each in
        // onDestroy.
        registerReceiver(remainingReceiver, new IntentFilter("breakRemainingSec"));

        // Close broadcast
        closeReceiver =new BreakBroadcastReceiver(this);

        registerReceiver(closeReceiver, new IntentFilter("break_activity"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(remainingReceiver);
        unregisterReceiver(closeReceiver);
        AnalyticsLogger.logEventWithCategory("BreakActivity", "OnDestroy");
        // remainingSeconds can still be null here; String.valueOf then sends "null".
        AnalyticsLogger.logEventWithValue("BreakActivity", "endBreakDuration", String.valueOf(remainingSeconds));

    }
}
