// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the fetched app settings (a: product-impact data permission, m: the deprecated-event rules).
package com.facebook.internal;

public class o_2 {
    public boolean a;
    public String m;
    public boolean h;
    public String k;
}
