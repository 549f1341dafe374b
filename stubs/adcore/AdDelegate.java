// Stand-in for an SDK ad object (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adcore;

public class AdDelegate {
}
