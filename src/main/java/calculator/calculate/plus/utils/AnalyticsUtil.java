/*
 * Thin wrappers over MobclickAgent event logging; onEventWithType sends its one parameter under
 * the fixed attribute key "type", in a fresh map on each call.
 */
package calculator.calculate.plus.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsUtil {
    public static void onEvent(Context context,String event) {
        MobclickAgent.onEvent(context, event);
    }
    public static void onEventWithType(Context context,String event, String param) {
        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("type",param);
        MobclickAgent.onEvent(context,event,typeMap);
    }

}
