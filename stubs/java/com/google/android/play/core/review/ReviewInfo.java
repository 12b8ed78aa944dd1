// Plain stand-in for Google Play In-App Review's ReviewInfo (see ReviewManagerFactory): the granted review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
