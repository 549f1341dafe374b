// Stand-in for the SDK remote-or-local creator (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

public abstract class RemoteLoader {
    public abstract Object createWith(ClientApi api);

    public abstract Object getFallback();

    public abstract Object loadSignalGenerator();
}
