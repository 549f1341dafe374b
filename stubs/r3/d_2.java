// Stand-in for the Play services telemetry service connection (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package r3;

public abstract class d_2 implements p3.a_2 {
}
