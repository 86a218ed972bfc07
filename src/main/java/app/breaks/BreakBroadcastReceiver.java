/*
 * Closes the break screen when its broadcast arrives. On any intent it finishes the BreakActivity
 * given to the constructor and logs two analytics events. Any exception thrown along the way is
 * printed and swallowed, so onReceive never throws.
 */
package app.breaks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.rating.AnalyticsLogger;

import com.lordania.eyerelax.BreakActivity;

public class BreakBroadcastReceiver extends BroadcastReceiver{

    public final BreakActivity activity;

    public BreakBroadcastReceiver(BreakActivity breakActivity) {
        this.activity=breakActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.finish();
            Log.d("***_BreakActivity", "onReceive: AUtoClose");
            AnalyticsLogger.logEventWithCategory("BreakActivity", "AutoClose");
            AnalyticsLogger.logEvent("SendCloseBreak");
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }
}
