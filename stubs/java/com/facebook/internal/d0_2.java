// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the SDK's utility (C: data processing restricted, g: the strings of a JSON array).
package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public final class d0_2 {
    private d0_2() {
    }

    public static boolean C() {
        return false;
    }

    public static List<String> g(JSONArray array) {
        return new ArrayList<>();
    }
}
