// Stand-in for Meta Audience Network's AdSettings (app/ads/AdsSdkManager.kt): keeps the data
// processing options the app sets.
package com.facebook.ads;

public final class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
