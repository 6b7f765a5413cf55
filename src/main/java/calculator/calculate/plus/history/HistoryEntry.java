/*
 * Holds one history record: the expression, its result, a mode, a kind and the time it was made in
 * epoch milliseconds. The shorter constructors chain to the full one, filling mode and kind with 0
 * and, for the two-argument form, the current time.
 */
package calculator.calculate.plus.history;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;

public class HistoryEntry implements Serializable {

    private int kind = 0;
    private String expression = "";
    private String result = "";
    private String label = "";
    private String note = "";
    private int mode = 0;
    private long timestamp = 0;

    /**
     * Serialized entries store this value, so changing it makes entries written under the old
     * value fail to deserialize.
     */
    public static final long serialVersionUID = 4L;


    public HistoryEntry(String expression, String result) {
        // Stamps the entry with the current time in milliseconds, as returned by Date.getTime.
        this(expression, result, 0, new Date().getTime());
    }

    public HistoryEntry(String expression, String result, int mode, long timestamp) {
        this(expression, result, mode, timestamp, 0);
    }

    public HistoryEntry(String expression, String result, int mode, long timestamp, int kind) {
        this.expression = expression;
        this.result = result;
        this.mode = mode;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public String getExpression() {
        return expression;
    }

    public String getResult() {
        // Logs the result on every read, including each time a history row is bound.
        Log.d("ResultEntry", ""+ result);
        return result;
    }

    public int getMode() {
        return mode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return expression + " = " + result;
    }

}
