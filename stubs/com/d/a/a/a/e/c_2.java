// Stand-in for the obfuscated core of the "allinone" ad SDK, com.d.a.a.a.e.c_2: b() is told that a
// full-screen ad is about to show. The offline stand-in SDK keeps no state for it.
package com.d.a.a.a.e;

public class c_2 {
    public static void b() {
    }
}
