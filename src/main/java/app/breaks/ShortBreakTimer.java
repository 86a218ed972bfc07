/*
 * Counts down a short break for MyService in the same way as LongBreakTimer. The differences are
 * that the notification text has no long-break prefix and that the finish step logs whether the
 * screen was on or off. Each tick broadcasts the whole seconds left under "breakRemainingSec" and
 * updates the notification.
 */
package app.breaks;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import app.rating.AnalyticsLogger;

import com.lordania.eyerelax.MyService;
import com.lordania.eyerelax.R;

public class ShortBreakTimer extends CountDownTimer {

        public final MyService service;

        public ShortBreakTimer(MyService myService, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.service = myService;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!service.isServiceEnabled()) {
                // Stops the countdown held in the service's shortBreakTimer field once the service
                // is disabled, and skips this tick's output.
                service.shortBreakTimer.cancel();
                return;
            }

            //Convert the millis to seconds
            long longbreak_SS = millisUntilFinished / 1000L;

            //broadcast the remaining seconds
            Intent intent = new Intent("breakRemainingSec");
            // Truncated seconds, e.g. 1,500 ms left is sent as 1.
            intent.putExtra("remainingSec", longbreak_SS);
            service.sendBroadcast(intent);
            //showing it on the notif
            service.updateNotification(service.getResources().getString(R.string.breakRunning) + MyService.formatTime(service, longbreak_SS));
        }

        @Override
        public void onFinish() {
            if (!service.isServiceEnabled())
                return;

            Log.d("***_MyService", "onFinish: shortBreak finished ");
            AnalyticsLogger.logEventWithCategory("BreakCounter", "Finished");
            String event = "ScreenON";
            // With the screen off, no next break is scheduled and only ScreenOFF is logged; with
            // it on, the next break timer is started.
            if (!MyService.isScreenOn(service)) {//after counter completed while screen is off
                event = "ScreenOFF";
            }else {
                service.scheduleBreakTimer();
            }
            AnalyticsLogger.logEventWithValue("BreakCounter", "ScreenMode", event);

        }


}
