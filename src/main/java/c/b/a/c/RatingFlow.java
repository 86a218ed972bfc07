package c.b.a.c;

import android.app.Activity;

import app.rating.ReviewFlowListener;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class RatingFlow {
    /**
     * Asks for the in-app rating: ReviewFlowListener launches the review flow, or opens the store
     * page when the request fails.
     */
    public static void request(Activity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        // The listener gets this same manager, because the review flow has to be launched from the
        // manager that made the request.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(reviewManager, activity));
    }
}
