// Stand-in for the AppLovin MAX SDK's configuration object, handed to SdkInitializationListener; the
// app reads nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
