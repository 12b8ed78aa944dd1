// Stand-in for FirebaseUI Auth's sign-in result: the result code of the sign-in screen (-1 = RESULT_OK).
package com.firebase.ui.auth.data.model;

public class FirebaseAuthUIAuthenticationResult {
    private final Integer resultCode;

    public FirebaseAuthUIAuthenticationResult(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Integer getResultCode() {
        return resultCode;
    }
}
