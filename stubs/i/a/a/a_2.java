// Stand-in for the obfuscated Tcash interstitial SDK's listener i.a.a.a_2: a() the ad is
// displayed, a(int) load error with its code, b() no ad available, c() not loaded, d() closed.
package i.a.a;

public abstract class a_2 {
    public abstract void a();

    public abstract void a(int errCode);

    public abstract void b();

    public abstract void c();

    public abstract void d();
}
