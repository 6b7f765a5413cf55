// Stand-in for the obfuscated core of the "allinone" ad SDK, com.d.a.b.a.a_2: the singleton the
// application registers with (a(app)) and unregisters from (b(app)). The offline stand-in SDK
// tracks nothing, so both do nothing.
package com.d.a.b.a;

import android.app.Application;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Application application) {
    }

    public void b(Application application) {
    }
}
