/*
 * Signs the user out of Google, Facebook and Firebase, then clears local state. It resets
 * SharedInstance and, when Play services are available, disables credential auto sign-in and signs
 * out of Google. It clears the Facebook tokens and profile and waits for all provider tasks. It
 * then signs out of FirebaseAuth and runs LogoutCleanupAction last.
 */
package app.mine

import unnamed.SharedInstance
import android.content.Context
import android.util.Log
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.util.data.ProviderAvailability
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class SignOutAction(private val activity: SettingActivity) :
    () -> Unit {
    override fun invoke() {
        SharedInstance.reset()

        // Built now but run only after every sign-out task completes.
        val head = LogoutCleanupAction(activity)

        val helper = AuthUI.getInstance(FirebaseApp.getInstance())

        val isPlayServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                    ConnectionResult.SUCCESS
        if (!isPlayServicesAvailable) {
            Log.w("AuthUI", "Google Play services not available during signOut")
        }

        // An already completed task takes its place when Play services are missing, so whenAll
        // below does not wait on it.
        val playServicesSignOutTask = if (isPlayServicesAvailable) {
            Credentials.getClient(activity).disableAutoSignIn()
        } else {
            Tasks.forResult(null)
        }

        playServicesSignOutTask.continueWith<Void?> { null }

        val idpServiceSignOutTasks = mutableListOf<Task<*>>()
        // When Facebook sign-in is available, the access token, authentication token and profile are cleared and
        // express login is turned off.
        if (ProviderAvailability.IS_FACEBOOK_AVAILABLE) {
            val manager = LoginManager.getInstance()
            AccessToken.setCurrentAccessToken(null)
            AuthenticationToken.setCurrentAuthenticationToken(null)
            Profile.setCurrentProfile(null)
            // apply writes the preference asynchronously and does not report failures.
            val editor = manager.preferences.edit()
            editor.putBoolean("express_login_allowed", false)
            editor.apply()
        }

        // Play services availability is checked again here; without it, an already completed task
        // is added instead of the Google sign-out.
        idpServiceSignOutTasks.add(
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                ConnectionResult.SUCCESS
            ) {
                GoogleSignIn
                    .getClient(activity as Context, GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .signOut()
            } else {
                Tasks.forResult(null)
            }
        )

        idpServiceSignOutTasks.add(playServicesSignOutTask)

        // continueWith runs whether whenAll succeeds or fails, so FirebaseAuth sign-out happens
        // even if a provider sign-out task failed.
        val allServicesSignOutTasks = Tasks
            .whenAll(*idpServiceSignOutTasks.toTypedArray())
            .continueWith<Void?> { FirebaseAuth.getInstance().signOut(); null }

        // The completion listener runs on the main thread whatever the task outcome, so local
        // cleanup follows the Firebase sign-out.
        allServicesSignOutTasks.addOnCompleteListener { task ->
            head()
        }
    }
}
