/*
 * A plain bean for one chat message; its only logic turns the stored time text into epoch
 * milliseconds.
 */
package calculator.calculate.plus.feedback;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/*
 * 一条聊天记录: 时间 "yyyy-MM-dd HH:mm:ss", 内容, 来源 (0 用户发出, 1 回复), 是否已读
 */
public class FeedbackItem {
    private String time;
    private String content;
    private int source;
    private boolean read;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    // 时间的毫秒数, 无法解析时为0
    public long getTimeMillis() {
        try {
            // A new formatter on every call avoids sharing SimpleDateFormat, which is not
            // thread-safe, and the text is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            // Text in any other layout, such as one using slashes, gives 0, which sorts before
            // every parsed time.
            return 0;
        }
    }
}
