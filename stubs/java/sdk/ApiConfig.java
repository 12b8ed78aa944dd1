// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the SDK settings as analytics/DeprecatedEventFilter.kt reads them.
package sdk;

public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    public static String getApplicationId() {
        return null;
    }

    public static android.content.Context appContext() {
        return null;
    }
}
