/*
 * Plain stand-in for an internal class of the Facebook Login SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package com.facebook.login;

import android.os.Bundle;

public class CustomTabLoginMethodHandler {
    public void i(LoginClient.Request request, Bundle values) {
    }

    public void n(LoginClient.Request request, Bundle values, Exception error) {
    }
}
