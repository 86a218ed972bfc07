package app.rating;

import android.app.Activity;
import android.util.Log;

import c.b.a.d.a.g.r;

/**
 * Called once the review flow task finishes, whether the dialog was shown or skipped.
 */
public class RatingCompleteListener implements c.b.a.d.a.g.a_2<Void> {

    public RatingCompleteListener(Activity activity) {
        this.activity = activity;
    }

    public final Activity activity;
    @Override
    public void a(r<Void> task) {
        String result = "null";
        // The task result is Void, so result stays "null" unless c() returns something.
        if (task != null && task.c() != null)
            result = task.c().toString();
        Log.d("***_Rating", "onComplete: result:-"+ task.c());
        AnalyticsLogger.logEventWithValue("Rating", "result", result);
        AnalyticsLogger.logEvent("ShowInAppRatingSuccess");
        // Invoked on both the success and the failure path of ReviewFlowListener.
        c.b.a.c.a_2.B(activity);
    }
}
