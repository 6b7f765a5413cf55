// Stands in for the obfuscated HTTP client's string callback (OkGo-like StringCallback):
// a(progress) after the body is sent, a(response) on success, b(response) on failure; all on the main thread.
package com.e.a.c;

public abstract class c_2 {

    public void a(com.e.a.i.c_2 progress) {
    }

    public abstract void a(com.e.a.i.d_2<String> response);

    public void b(com.e.a.i.d_2<String> response) {
    }
}
