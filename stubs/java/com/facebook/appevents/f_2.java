/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.appevents;

import java.util.Collections;
import java.util.Set;

/** b.g(): the keys of the persisted events; none here. */
public class f_2 {
    public static final f_2 b = new f_2();

    public Set<a_2> g() {
        return Collections.emptySet();
    }
}
