// Stand-in for the Smart Lock credentials client that sign-out asks to stop signing in on its own;
// nothing signs in on its own here, so it completes at once.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    CredentialsClient() {
    }

    public Task<Void> disableAutoSignIn() {
        return Tasks.forResult(null);
    }
}
