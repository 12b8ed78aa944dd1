// Plain stand-in for Google Play In-App Review (com.google.android.play:review; not served by the registry), as the
// rating flow calls it (androidx/core/view/inputmethod/a_2.kt kind 21). There is no Play Store here: a review flow is
// granted at once and its launch completes without showing anything, as Play does when its quota is used up.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
