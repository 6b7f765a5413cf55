// Stand-in for io.github.kexanie.library.MathView: a WebView showing the TeX it is given. No KaTeX
// or MathJax scripts are bundled, so the TeX source is shown as plain text whichever engine is set.
package io.github.kexanie.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String text = "";

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 0 = KaTeX, 1 = MathJax; without their scripts both show the same.
    public void setEngine(int engine) {
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(text) + "</body></html>",
                "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }
}
