// Stand-in for FirebaseUI Auth's sign-in screen, opened by AuthUI's sign-in intent (needs an
// <activity> entry in the manifest). It signs in the one local user of the Firebase Auth stand-in
// with the first provider offered (Google when none is given) and returns RESULT_OK at once.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        String providerId = providers != null && !providers.isEmpty() ? providers.get(0) : "google.com";
        FirebaseAuth.getInstance().signInLocalUser(providerId);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
