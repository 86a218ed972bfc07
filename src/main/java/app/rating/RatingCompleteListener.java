/*
 * Handles completion of the in-app review flow. It logs the result and a success event, then
 * finishes the Activity that started the flow.
 */
package app.rating;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RatingCompleteListener implements OnCompleteListener<Void> {

    public RatingCompleteListener(Activity activity) {
        this.activity = activity;
    }

    public final Activity activity;
    @Override
    public void onComplete(Task<Void> task) {
        String result = "null";
        // The task result is Void, so result stays "null" unless getResult() returns something.
        if (task != null && task.getResult() != null)
            result = task.getResult().toString();
        // getResult() is called here outside the null check above, so task must not be null.
        Log.d("***_Rating", "onComplete: result:-"+ task.getResult());
        AnalyticsLogger.logEventWithValue("Rating", "result", result);
        AnalyticsLogger.logEvent("ShowInAppRatingSuccess");
        // The activity closes whether or not a review was given.
        activity.finish();
    }
}
