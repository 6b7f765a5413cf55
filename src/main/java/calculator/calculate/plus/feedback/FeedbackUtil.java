/*
 * Helpers for a feedback chat: a per-install id kept in a file, conversion of chat items to and
 * from JSON, cutting a file name from a path, JPEG-to-Base64 encoding of a bitmap, and a network
 * check. Local history goes out through toJsonArray and comes back through parseItems, both using
 * the keys time, content, source and read. parseItemsWithTime instead reads server replies whose
 * time is epoch milliseconds. Each JSON method catches JSONException and returns whatever it had
 * built before the error.
 */
package calculator.calculate.plus.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUtil {

    /*
     * 用户id: 第一次生成后保存在反馈根目录, 之后一直使用同一个
     */
    public static String loadUid() {
        String dir = FeedbackFileUtil.getFeedbackPath("");
        // Trimmed so that a stray newline in the file still matches the saved id; an empty result
        // means no id has been stored yet.
        String uid = FeedbackFileUtil.readFile(dir, "UID.txt").trim();
        if (uid.equals("")) {
            // A fresh random UUID is written to the same file, so later calls read it back instead
            // of making another.
            uid = UUID.randomUUID().toString();
            FeedbackFileUtil.writeFile(uid, dir, "UID.txt");
        }
        return uid;
    }

    /*
     * 反序列化本地聊天记录 (toJsonArray 的结果)
     */
    public static List<FeedbackItem> parseItems(String json) {
        List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                // Missing keys fall back to defaults: empty time and content, source 0, and a
                // missing read flag counts as read.
                item.setTime(object.optString("time", ""));
                item.setContent(object.optString("content", ""));
                item.setSource(object.optInt("source", 0));
                item.setRead(object.optBoolean("read", true));
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /*
     * 解析服务器返回的回复: [{"content":..., "time":毫秒数}], 回复为未读
     */
    public static List<FeedbackItem> parseItemsWithTime(String json) {
        List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                // getLong throws when time is missing or not numeric, which ends the loop; items
                // parsed before that stay in the list. For example, 0 formats as 1970-01-01
                // 00:00:00 in UTC, shifted by the device time zone.
                item.setTime(formatter.format(new Date(object.getLong("time"))));
                item.setContent(object.optString("content", ""));
                // Every server entry gets source 1 and starts unread, unlike local entries, which
                // keep their stored flags.
                item.setSource(1);
                item.setRead(false);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /*
     * 序列化聊天记录
     */
    public static JSONArray toJsonArray(List<FeedbackItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (FeedbackItem item : items) {
                JSONObject object = new JSONObject();
                object.put("time", item.getTime());
                object.put("content", item.getContent());
                object.put("source", item.getSource());
                object.put("read", item.isRead());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    // 路径中的文件名
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no '/', so the whole path comes back, and a path
        // ending in '/' gives "". For example, "a/b/c.png" gives "c.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, so any transparency in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // NO_WRAP keeps the Base64 text on one line, without the line breaks that the default
        // flags insert.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
