/*
 * Runs a FirebaseUI sign-in flow with Google and Facebook as providers and reports the outcome on
 * the default EventBus. onCreate reads an optional logo resource from the launching intent, builds
 * the sign-in intent and starts it through a launcher registered when the activity is constructed.
 * The launcher's callback turns the result into a LoginStateEvent carrying the user's details or
 * null, then finishes the activity.
 */
package com.fenlazo.firebase.authentication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.isNullOrZero
import com.firebase.ui.auth.AuthUI
import com.google.firebase.FirebaseApp
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import com.blankj.utilcode.util.LogUtils
import com.fenlazo.firebase.bean.FirebaseUserInfo
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.firebase.auth.FirebaseAuth
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus
import unnamed.SharedInstance

class AuthActivity : AppCompatActivity() {

    var logoResId: Int? = null

    /**
     * Registered in a field initializer so it exists before the activity reaches STARTED, as the
     * Activity Result API requires; every result is handed to onSignInResult.
     */
    private val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract()) { res ->
        onSignInResult(res)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, so after this line the field is never null.
        logoResId = intent.getIntExtra("firebase_auth_logo", 0)
        val providers = listOf(
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.FacebookBuilder().build()
        )

        val mAuthUI: AuthUI = AuthUI.getInstance(FirebaseApp.getInstance())
        val signInIntentBuilder = (mAuthUI.createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setLogo(if (isNullOrZero(logoResId)) AuthUI.NO_LOGO else logoResId!!) as AuthUI.SignInIntentBuilder)
        val signInIntent = signInIntentBuilder.build()
        // Launching only on a fresh start keeps a recreated activity from opening a second sign-in
        // screen; the pending result is still delivered to the registered launcher.
        if (savedInstanceState == null) signInLauncher.launch(signInIntent)
    }

    /**
     * Posts the signed-in user, or null when sign-in failed or was left, and closes this screen.
     */
    private fun onSignInResult(result: FirebaseAuthUIAuthenticationResult?) {
        // A null result and every code other than RESULT_OK, such as a cancel, take the failure
        // branch.
        if (result?.resultCode == RESULT_OK) {
            val currentUser = FirebaseAuth.getInstance().currentUser
            SharedInstance.getInstance()
            // Without a current user the event carries an info object with every field unset.
            val info = FirebaseUserInfo()
            if (currentUser != null) {
                info.userName = currentUser.displayName
                info.email = currentUser.email
                info.photoUrl = currentUser.photoUrl
                info.phoneNumber = currentUser.phoneNumber
                info.emailVerified = currentUser.isEmailVerified
                info.uid = currentUser.uid
                // The first provider that has a display name gives the provider fields.
                currentUser.providerData.firstOrNull { it.displayName != null }?.let { provider ->
                    info.providerUserName = provider.displayName
                    info.providerEmail = provider.email
                    info.providerPhotoUrl = provider.photoUrl
                    info.providerId = provider.providerId
                    info.providerUid = provider.uid
                    info.providerEmailVerified = provider.isEmailVerified
                    info.providerPhoneNumber = provider.phoneNumber
                }
            }
            EventBus.getDefault().post(LoginStateEvent(info, true))
        } else {
            LogUtils.log(LogUtils.V, "Login", "result.resultCode = ${result?.resultCode}")
            makeToast(this, R.string.text_login_failed, 0).show()
            // A null user marks failure for subscribers; the second argument is true in both
            // branches.
            EventBus.getDefault().post(LoginStateEvent(null, true))
        }
        // Runs in both branches, so the activity lives only for one sign-in attempt.
        finish()
    }

}
