// Stand-in for the obfuscated logger class org.b.a.w: the code only creates one and keeps it.
package org.b.a;

public class w {
}
