// Stands in for the obfuscated HTTP client's upload progress model (OkGo-like Progress).
package com.e.a.i;

public class c_2 {
    public final long currentSize;
    public final long totalSize;

    public c_2(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
