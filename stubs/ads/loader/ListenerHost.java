// Stand-in for an SDK holder of an ad listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

public class ListenerHost {
    public FavoriteClickListener listener;
}
