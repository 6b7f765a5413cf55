// Stand-in for the obfuscated Kotlin-library marker interface c.g.b.a.b_2 (shape of
// kotlin.jvm.internal.markers.KMappedMarker): no members.
package c.g.b.a;

public interface b_2 {
}
