package app.mine

import SharedInstance
import android.content.Context
import android.util.Log
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class SignOutAction(private val activity: SettingActivity) :
    () -> Unit {
    /**
     * Each sign-out step is asynchronous. The local cleanup in head runs only after every
     * collected task has finished.
     */
    override fun invoke() {
        SharedInstance.accessor.reset()

        val head = LogoutCleanupAction(activity)

        val helper = AuthUI.getInstance(FirebaseApp.getInstance())

        val isPlayServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                    ConnectionResult.SUCCESS
        if (!isPlayServicesAvailable) {
            Log.w("AuthUI", "Google Play services not available during signOut")
        }

        // Without Play services an already-completed task is used, so whenAll never waits on this
        // step.
        val playServicesSignOutTask = if (isPlayServicesAvailable) {
            u6.b_2.a(activity).disableAutoSignIn()
        } else {
            Tasks.forResult(null)
        }

        playServicesSignOutTask.continueWith(o6.a_2())

        val idpServiceSignOutTasks = mutableListOf<Task<*>>()
        // When v6.g_2.b is set, the access token, authentication token and profile are cleared and
        // express login is turned off.
        if (v6.g_2.b) {
            val manager = LoginManager.getInstance()
            AccessToken.l.d(null)
            AuthenticationToken.f.a(null)
            Profile.h.b(null)
            val editor = manager.c.edit()
            editor.putBoolean("express_login_allowed", false)
            editor.apply()
        }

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

        // The auto-sign-in task is added too, so whenAll waits for it as well as the Google
        // sign-out.
        idpServiceSignOutTasks.add(playServicesSignOutTask)

        val allServicesSignOutTasks = Tasks
            .whenAll(*idpServiceSignOutTasks.toTypedArray())
            .continueWith(o6.b_2(helper))

        // The listener fires on success, failure or cancellation, so stored account data is
        // cleared even if a provider sign-out failed.
        allServicesSignOutTasks.addOnCompleteListener { task ->
            head()
        }
    }
}
