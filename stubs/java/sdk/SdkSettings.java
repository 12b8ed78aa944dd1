/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package sdk;

public final class SdkSettings {
    public static final SdkSettings INSTANCE = new SdkSettings();
    public static final Setting setupEnabled = new Setting();

    private SdkSettings() {
    }

    public void initializeIfNeeded() {
    }

    public static final class Setting {
        public boolean getValue() {
            return false;
        }
    }
}
