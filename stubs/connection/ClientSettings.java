// Stand-in for the Play services ClientSettings (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package connection;

public class ClientSettings {
}
