// Stand-in for the obfuscated AndroidUtilCode helper com.blankj.utilcode.util.a_2 (the real
// utilcode 1.30.7 on the class path has no such class, and its ActivityUtils needs AndroidX):
// a() closes the app by finishing every task of the running application.
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public final class a_2 {
    public static void a() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
