/*
 * Drives the in-app rating path on a SettingsActivity built fresh for each test. When the review
 * request fails, ReviewFlowListener opens a store page; when it succeeds, the listener runs the
 * review flow; either way the activity is finished. Each test idles the main looper so the
 * request's completion listener has run before the asserts.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static com.lordania.eyerelax.SettingsActivityTest.logged;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.lordania.eyerelax.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    @Test
    public void ratingButtonOpensTheStorePageWhenTheReviewRequestFails() {
        // The review request made by this click fails in the test environment, which the logged
        // category=failed confirms, so the market: URI is what gets started.
        activity.btnTestClick(null);
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(activity.isFinishing());
        assertTrue(logged("Rating", "category=failed"));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // With checkActivities(true), startActivity fails for an intent nothing resolves, so the
        // market: intent has no handler. Registering a browser for exactly the https intent lets
        // the fallback page resolve and be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.btnTestClick(null);
        ShadowLooper.idleMainLooper();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successfulRequestLaunchesTheReviewFlowAndCloses() {
        Activity asking = activity;
        // FakeReviewManager completes the request successfully, so the listener is wired by hand
        // the same way RatingFlow.request does it to reach the success branch.
        FakeReviewManager manager = new FakeReviewManager(asking);
        manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(manager, asking));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("Rating", "category=result"));
        // A bare "location=" only checks that the field is present, whatever country follows it.
        assertTrue(logged("ShowInAppRatingSuccess", "location="));
        assertTrue(asking.isFinishing());
    }
}
