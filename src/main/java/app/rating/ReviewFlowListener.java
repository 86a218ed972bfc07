/*
 * Receives the result of a review-information request and branches on it. On success, it launches
 * the in-app review flow with the stored ReviewManager and Activity and passes completion to
 * RatingCompleteListener, which finishes the Activity. On failure, it opens the app's store
 * listing instead, logs the failure's message, and finishes the Activity itself.
 */
package app.rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {


    @Override
    public final void onComplete(Task<ReviewInfo> it) {
        if (it.isSuccessful()) {
            ReviewInfo reviewInfo = it.getResult();
            // Uses the ReviewInfo obtained by this request together with the same activity that
            // will be finished on completion.
            Task<Void> reviewTask = reviewManager.launchReviewFlow(activity, reviewInfo);

            // The success analytics fire whether or not the dialog was shown.
            reviewTask.addOnCompleteListener(new RatingCompleteListener(activity));

        } else {
            AnalyticsLogger.logEventWithCategory("RatingService", "openPlayStore");
            AnalyticsLogger.logEvent("ShowAppStoreRating");
            String packageName = activity.getPackageName();
            // open the store app, fall back to the web page
            try {
                AnalyticsLogger.logEventWithCategory("ShowAppStoreRating", "Store");
                // The market: URI needs an installed store app. Without one, startActivity throws
                // ActivityNotFoundException, which the catch turns into the https listing opened
                // in a browser.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (Exception e) {
                AnalyticsLogger.logEventWithCategory("ShowAppStoreRating", "Web");
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            // The activity finishes before the failure events are logged; that logging reads only
            // the task.
            activity.finish();
            // it.getException() is read here as the failure's exception; this branch is only reached
            // when the task did not succeed.
            AnalyticsLogger.logEvent("ShowInAppRatingFailed-" + it.getException().getMessage());
            Log.e("***_Rating", "onFailed: string: " + it.getException().toString() + " \nmessage: " + it.getException().getMessage());

            // getMessage() may be null, and logEventWithValue then sends the text "null".
            AnalyticsLogger.logEventWithValue("Rating", "failed", it.getException().getMessage());
        }

    }

    public ReviewFlowListener(ReviewManager reviewManager, Activity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    public final Activity activity;
    public final ReviewManager reviewManager;

}
