// Stand-in for the obfuscated core of the "allinone" ad SDK, com.d.a.a.b.a_2: the SDK's
// configuration, built with a_3 (a(String) sets its one text field, a() builds it).
package com.d.a.a.b;

public class a_2 {
    final String value;

    a_2(String value) {
        this.value = value;
    }

    public static class a_3 {
        private String value = "";

        public a_3 a(String value) {
            this.value = value;
            return this;
        }

        public a_2 a() {
            return new a_2(value);
        }
    }
}
