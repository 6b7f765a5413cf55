// Stand-in for the obfuscated core of the "allinone" ad SDK, com.d.a.a.b.b_2: a(context, appKey,
// config) initialises the SDK. The offline stand-in SDK fetches no configuration and so needs
// nothing here.
package com.d.a.a.b;

import android.content.Context;

public class b_2 {
    public static void a(Context context, String appKey, a_2 config) {
    }
}
