// Stand-in for the Umeng common SDK com.umeng.commonsdk.UMConfigure: set-up of the analytics
// stand-in, which logs locally and so needs no app key, device type or encryption.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}
