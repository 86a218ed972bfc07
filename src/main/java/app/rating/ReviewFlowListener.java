package app.rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import c.b.a.d.a.g.n;
import c.b.a.d.a.g.r;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Completion callback for the request that fetches review info; on success it launches the in-app
 * review flow, on failure it opens the store listing instead.
 */
public final class ReviewFlowListener implements c.b.a.d.a.g.a_2 {


    @Override
    public final void a(r it) {
        c.b.a.d.a.e.f_2 reviewManager = this.reviewManager;
        Activity activity = this.activity;
        if (it.d()) {
            ReviewInfo reviewInfo = (ReviewInfo) it.c();
            r reviewTask;
            // When this flag is set no dialog is launched and an already-completed task stands in,
            // so the completion listener below still runs once.
            if (reviewInfo.b()) {
                reviewTask = new r<>();
                reviewTask.f(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                n taskCompletionSource = new n();
                // The result receiver completes taskCompletionSource when the dialog activity
                // reports back, which is what makes reviewTask finish.
                intent.putExtra("result_receiver", new c.b.a.d.a.e.e_2(reviewManager.b, taskCompletionSource));
                activity.startActivity(intent);
                reviewTask = taskCompletionSource.a;
            }

            // Registered on both branches, so the success analytics fire whether or not the dialog
            // was shown.
            reviewTask.a(new RatingCompleteListener(activity));

        } else {
            AnalyticsLogger.logEventWithCategory("RatingService", "openPlayStore");
            AnalyticsLogger.logEvent("ShowAppStoreRating");
            String packageName = activity.getPackageName();
            // open the store app, fall back to the web page
            try {
                AnalyticsLogger.logEventWithCategory("ShowAppStoreRating", "Store");
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (Exception e) {
                AnalyticsLogger.logEventWithCategory("ShowAppStoreRating", "Web");
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            c.b.a.c.a_2.B(activity);
            // it.b() is read here as the failure's exception; this branch is only reached when the
            // task did not succeed.
            AnalyticsLogger.logEvent("ShowInAppRatingFailed-" + it.b().getMessage());
            Log.e("***_Rating", "onFailed: string: " + it.b().toString() + " \nmessage: " + it.b().getMessage());

            AnalyticsLogger.logEventWithValue("Rating", "failed", it.b().getMessage());
        }

    }

    public ReviewFlowListener(c.b.a.d.a.e.f_2 reviewManager, Activity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    public final Activity activity;
    public final c.b.a.d.a.e.f_2 reviewManager;

}
