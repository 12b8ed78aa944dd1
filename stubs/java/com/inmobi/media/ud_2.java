/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
 */
package com.inmobi.media;

import com.inmobi.commons.core.configs.AdConfig;

public class ud_2 {
    public static void b(e_2 unit, AdConfig config, vd tracker, e5_2 listener) {
    }
}
