/*
 * Counts down a long break for MyService. On each tick it checks that the service is still
 * enabled, turns the remaining milliseconds into whole seconds, broadcasts them under the action
 * "breakRemainingSec" and shows them, with a long-break prefix, in the service notification. When
 * the countdown ends it logs analytics and, only if the screen is on, asks the service to schedule
 * the next break timer.
 */
package app.breaks;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import app.rating.AnalyticsLogger;

import com.lordania.eyerelax.MyService;
import com.lordania.eyerelax.R;

public class LongBreakTimer extends CountDownTimer {

        public final MyService service;

        public LongBreakTimer(MyService service, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.service = service;
        }

        @Override
        public void onTick(long longbreak_elapsedTime) {
            if (!service.isServiceEnabled()) {
                // Cancels the timer held in service.longBreakTimer and skips this tick's broadcast
                // and notification.
                service.longBreakTimer.cancel();
                return;
            }

            //Convert the millis to seconds
            long longbreak_SS = longbreak_elapsedTime / 1000L;

            //broadcast the remaining seconds
            Intent intent = new Intent("breakRemainingSec");
            // The extra is a long, and integer division truncates, so 59,999 ms remaining is sent
            // as 59.
            intent.putExtra("remainingSec", longbreak_SS);
            service.sendBroadcast(intent);
            //showing it on the notif
            service.updateNotification(service.getResources().getString(R.string.Long) + service.getResources().getString(R.string.breakRunning) + MyService.formatTime(service, longbreak_SS));

        }

        @Override
        public void onFinish() {
            //if the service is disabled for whatever reason
            if (!service.isServiceEnabled())
                return;

            AnalyticsLogger.logEventWithCategory("LongBreak", "Finish");
            Log.d("***_MyService", "onFinish: longBreak finished ");
            boolean longScreenOn = MyService.isScreenOn(service);
            AnalyticsLogger.logEventWithValue("LongBreak", "FinsishScreenOn", String.valueOf(longScreenOn));
            // With the screen off, the finish is logged but no next break is scheduled.
            if (longScreenOn) {
                service.scheduleBreakTimer();
            }
        }

}
