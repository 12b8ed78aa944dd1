package com.fenlazo.firebase.authentication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.isNullOrZero
import com.firebase.ui.auth.AuthUI
import com.google.firebase.FirebaseApp
import o6.e_2

class AuthActivity : AppCompatActivity() {

    var logoResId: Int? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, which AndroidX requires for result launchers.
     */
    private val signInLauncher = registerForActivityResult(
        e_2()) { res ->
        onSignInResult(res)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, and a zero or null id is passed as AuthUI.NO_LOGO.
        logoResId = intent.getIntExtra("firebase_auth_logo", 0)
        val providers = listOf(
            AuthUI.IdpConfig.e_2().a(),
            AuthUI.IdpConfig.d_2().a()
        )

        val mAuthUI: AuthUI = AuthUI.getInstance(FirebaseApp.getInstance())
        val signInIntentBuilder = (mAuthUI.createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setLogo(if (isNullOrZero(logoResId)) AuthUI.NO_LOGO else logoResId!!) as AuthUI.SignInIntentBuilder)
        val signInIntent = signInIntentBuilder.build()
        signInLauncher.launch(signInIntent)
    }

}
