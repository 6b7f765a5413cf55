// Stand-in for the obfuscated AndroidUtilCode helper com.blankj.utilcode.util.a_2 (not in the real
// utilcode 1.30.7 on the class path): a() closes the app by finishing every open activity, through
// the real library's ActivityUtils.
package com.blankj.utilcode.util;

public final class a_2 {
    public static void a() {
        ActivityUtils.finishAllActivities();
    }
}
