/*
 * Mutable holder for a signed-in account's own profile and the profile of one linked provider,
 * filled field by field by AuthActivity. Text fields start as empty strings and URIs as null; the
 * nullable text fields can still become null when the account data lacks them.
 */
package com.fenlazo.firebase.bean

import android.net.Uri

data class FirebaseUserInfo (
            var userName: String? = "",
            var email: String? = "",
            var photoUrl: Uri? = null,
            var uid: String = "",
            var providerId: String = "",
            var phoneNumber: String? = "",
            var emailVerified: Boolean = false,
            var providerUserName: String? = "",
            var providerEmail: String? = "",
            var providerPhotoUrl: Uri? = null,
            var providerUid: String = "",
            var providerPhoneNumber: String? = "",
            var providerEmailVerified: Boolean = false
        )
