// Stands in for the obfuscated HTTP client's response wrapper (OkGo-like Response<T>).
package com.e.a.i;

public class d_2<T> {
    public final int code;
    public final T body;
    public final Exception exception;

    public d_2(int code, T body, Exception exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }
}
