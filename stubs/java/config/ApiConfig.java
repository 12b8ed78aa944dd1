// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the SDK settings as app/crash2/CrashReporter.kt reads them.
package config;

public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static android.content.Context getApplicationContext() {
        return null;
    }

    public static String getApplicationId() {
        return null;
    }
}
