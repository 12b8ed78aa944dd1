// Plain stand-in for Google Play In-App Review's ReviewManager (see ReviewManagerFactory): requestReviewFlow answers
// with a ReviewInfo, launchReviewFlow completes at once; both record that they were asked.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    private static int launches;

    ReviewManager(Context context) {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches++;
        return Tasks.forResult(null);
    }

    /** How many review flows were launched (for tests). */
    public static int getLaunchCountForTest() {
        return launches;
    }
}
