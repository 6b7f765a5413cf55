// Stands in for the obfuscated HTTP client entry point (OkGo-like) used by FeedBackActivity:
// a_2.<T>a(url) starts a POST request.
package com.e.a;

public class a_2 {

    public static <T> com.e.a.j.a_2 a(String url) {
        return new com.e.a.j.a_2(url);
    }
}
